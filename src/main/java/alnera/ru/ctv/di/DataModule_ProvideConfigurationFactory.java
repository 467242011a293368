/*
 * Returns a Configuration built by DataModule.provideConfiguration from an injected Context. The
 * module and Context provider are fixed at create, and each get call performs one Context lookup
 * and one module call.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.domain.utils.models.Configuration;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvideConfigurationFactory implements Factory<Configuration> {
  private final DataModule module;

  // Queried on every get, so the factory itself never holds a Context.
  private final Provider<Context> contextProvider;

  private DataModule_ProvideConfigurationFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Configuration get() {
    return provideConfiguration(module, contextProvider.get());
  }

  public static DataModule_ProvideConfigurationFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideConfigurationFactory(module, contextProvider);
  }

  // Forwards the Context as given. A null Configuration from the module throws
  // NullPointerException instead of being handed on.
  public static Configuration provideConfiguration(DataModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideConfiguration(context));
  }
}
