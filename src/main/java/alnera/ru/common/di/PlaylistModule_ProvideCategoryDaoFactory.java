/*
 * Supplies a CategoryDao for Dagger. Each get() takes an AppDatabase from its provider and passes
 * it to PlaylistModule.provideCategoryDao. The private constructor leaves create() as the only way
 * to build an instance.
 */
package alnera.ru.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.database.AppDatabase;
import alnera.ru.common.data.database.daos.playlist.category.CategoryDao;

public final class PlaylistModule_ProvideCategoryDaoFactory implements Factory<CategoryDao> {
  private final PlaylistModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  private PlaylistModule_ProvideCategoryDaoFactory(PlaylistModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public CategoryDao get() {
    return provideCategoryDao(module, appDatabaseProvider.get());
  }

  public static PlaylistModule_ProvideCategoryDaoFactory create(PlaylistModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new PlaylistModule_ProvideCategoryDaoFactory(module, appDatabaseProvider);
  }

  public static CategoryDao provideCategoryDao(PlaylistModule instance,
      AppDatabase appDatabase) {
    // A null DAO from the module makes checkNotNullFromProvides throw a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideCategoryDao(appDatabase));
  }
}
