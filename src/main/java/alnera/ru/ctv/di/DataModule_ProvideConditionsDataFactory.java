/*
 * Returns ConditionsData built by DataModule.provideConditionsData from an injected Context.
 * create wraps the module and provider, and each get call resolves the Context and calls the
 * module once.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.domain.models.ConditionsData;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvideConditionsDataFactory implements Factory<ConditionsData> {
  private final DataModule module;

  // Held as a provider, not as a Context, so the lookup is deferred to each get call instead of
  // happening when the factory is made.
  private final Provider<Context> contextProvider;

  private DataModule_ProvideConditionsDataFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConditionsData get() {
    return provideConditionsData(module, contextProvider.get());
  }

  public static DataModule_ProvideConditionsDataFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideConditionsDataFactory(module, contextProvider);
  }

  // Passes the Context through unchanged. If the module returns null, NullPointerException is
  // thrown here.
  public static ConditionsData provideConditionsData(DataModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideConditionsData(context));
  }
}
