/*
 * Supplies a ConfigCategoryRepository for Dagger by taking a Context from contextProvider and
 * passing it to DataModule.provideConfigCategoryRepository. The static provide method throws a
 * NullPointerException if the module returns null, rather than handing the null on.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.domain.repositories.ConfigCategoryRepository;

public final class DataModule_ProvideConfigCategoryRepositoryFactory implements Factory<ConfigCategoryRepository> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private DataModule_ProvideConfigCategoryRepositoryFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConfigCategoryRepository get() {
    // A Context is requested and the module is called on every get; the factory does no caching of
    // its own.
    return provideConfigCategoryRepository(module, contextProvider.get());
  }

  public static DataModule_ProvideConfigCategoryRepositoryFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideConfigCategoryRepositoryFactory(module, contextProvider);
  }

  public static ConfigCategoryRepository provideConfigCategoryRepository(DataModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideConfigCategoryRepository(context));
  }
}
