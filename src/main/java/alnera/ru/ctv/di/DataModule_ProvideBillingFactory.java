/*
 * Creates the Billing object by handing a Context to DataModule.provideBilling. The Context
 * provider is stored at construction and queried only inside get, and the factory itself is
 * reached only through create.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.ctv.Billing.mvvm.Billing;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvideBillingFactory implements Factory<Billing> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private DataModule_ProvideBillingFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Billing get() {
    // Each call resolves the Context and invokes the module again. No Billing instance is
    // remembered by this class.
    return provideBilling(module, contextProvider.get());
  }

  public static DataModule_ProvideBillingFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideBillingFactory(module, contextProvider);
  }

  // Usable without a factory instance when a module and Context are already at hand. A null
  // Billing throws NullPointerException.
  public static Billing provideBilling(DataModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideBilling(context));
  }
}
