/*
 * Produces a ConfigUseCase from DataModule.provideConfigUseCase, fed with a Context that is
 * resolved lazily from a provider. create builds the factory, and every get call goes through the
 * module again.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.domain.config.ConfigUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvideConfigUseCaseFactory implements Factory<ConfigUseCase> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private DataModule_ProvideConfigUseCaseFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConfigUseCase get() {
    // The Context is fetched at call time. The module's result is returned directly, and no copy
    // is held in this class.
    return provideConfigUseCase(module, contextProvider.get());
  }

  public static DataModule_ProvideConfigUseCaseFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideConfigUseCaseFactory(module, contextProvider);
  }

  // Static entry point needing only a module and a Context. A null from the module throws
  // NullPointerException.
  public static ConfigUseCase provideConfigUseCase(DataModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideConfigUseCase(context));
  }
}
