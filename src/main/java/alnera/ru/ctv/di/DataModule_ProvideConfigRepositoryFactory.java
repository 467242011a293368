/*
 * Yields a ConfigRepository by giving DataModule.provideConfigRepository a Context from an
 * injected provider. The private constructor leaves create as the only way to build the factory.
 * Each get call repeats both the Context lookup and the module call.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.domain.config.ConfigRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvideConfigRepositoryFactory implements Factory<ConfigRepository> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private DataModule_ProvideConfigRepositoryFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConfigRepository get() {
    // This class caches nothing, so two calls may give two repositories unless the module returns
    // a shared one.
    return provideConfigRepository(module, contextProvider.get());
  }

  public static DataModule_ProvideConfigRepositoryFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideConfigRepositoryFactory(module, contextProvider);
  }

  // Throws NullPointerException when the module returns null, so dependents never receive a null
  // repository.
  public static ConfigRepository provideConfigRepository(DataModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideConfigRepository(context));
  }
}
