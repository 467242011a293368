/*
 * Supplies a FavouriteChannelDao for Dagger. Each get() takes an AppDatabase from its provider and
 * passes it to PlaylistModule.provideFavouriteChannelDao. Nothing is stored between calls, so each
 * get() calls the module again.
 */
package alnera.ru.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.database.AppDatabase;
import alnera.ru.common.data.database.daos.playlist.FavouriteChannelDao;

public final class PlaylistModule_ProvideFavouriteChannelDaoFactory implements Factory<FavouriteChannelDao> {
  private final PlaylistModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  private PlaylistModule_ProvideFavouriteChannelDaoFactory(PlaylistModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public FavouriteChannelDao get() {
    return provideFavouriteChannelDao(module, appDatabaseProvider.get());
  }

  public static PlaylistModule_ProvideFavouriteChannelDaoFactory create(PlaylistModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new PlaylistModule_ProvideFavouriteChannelDaoFactory(module, appDatabaseProvider);
  }

  public static FavouriteChannelDao provideFavouriteChannelDao(PlaylistModule instance,
      AppDatabase appDatabase) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideFavouriteChannelDao(appDatabase));
  }
}
