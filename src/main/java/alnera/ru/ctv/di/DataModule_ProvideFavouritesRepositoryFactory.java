/*
 * Supplies a FavouritesRepository by passing an injected Context to
 * DataModule.provideFavouritesRepository. The factory is obtained through create, because its
 * constructor is private. Each get call resolves the Context and asks the module for a repository
 * again.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.domain.repositories.FavouritesRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvideFavouritesRepositoryFactory implements Factory<FavouritesRepository> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private DataModule_ProvideFavouritesRepositoryFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FavouritesRepository get() {
    // No result is stored here. Whether repeated calls share one repository depends on the module
    // or any wrapper around this factory.
    return provideFavouritesRepository(module, contextProvider.get());
  }

  public static DataModule_ProvideFavouritesRepositoryFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideFavouritesRepositoryFactory(module, contextProvider);
  }

  // Callable without a factory instance. A null return from the module throws
  // NullPointerException.
  public static FavouritesRepository provideFavouritesRepository(DataModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideFavouritesRepository(context));
  }
}
