/*
 * Builds FavouriteChannelsRepositoryImpl objects from four dependency providers that are stored
 * when the factory is built and only queried when get() runs. Callers obtain the factory through
 * create(). Each get() then pulls one value from every provider and hands them to newInstance,
 * which calls the repository constructor directly. newInstance can also be called on its own with
 * ready-made dependencies, bypassing the providers.
 */
package alnera.ru.common.data.repositories.favourites;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.data.repositories.favourites.sources.local.FavouritesLocalSource;
import alnera.ru.common.data.repositories.favourites.sources.remote.FavouritesRemoteSource;
import alnera.ru.common.data.repositories.playlist.sources.remote.PlaylistRemoteSource;
import alnera.ru.common.data.utils.playlist.FavouriteSourceStrategy;

public final class FavouriteChannelsRepositoryImpl_Factory implements Factory<FavouriteChannelsRepositoryImpl> {
  /**
   * The four provider fields are final and set once; they hold suppliers rather than the sources
   * themselves, so nothing is resolved until get().
   */
  private final Provider<FavouritesRemoteSource> favouritesRemoteSourceProvider;

  private final Provider<FavouritesLocalSource> favouritesLocalSourceProvider;

  private final Provider<FavouriteSourceStrategy> favouriteSourceStrategyProvider;

  private final Provider<PlaylistRemoteSource> playlistRemoteSourceProvider;

  /**
   * Private, so create() is the only way to obtain this factory from outside the class.
   */
  private FavouriteChannelsRepositoryImpl_Factory(
      Provider<FavouritesRemoteSource> favouritesRemoteSourceProvider,
      Provider<FavouritesLocalSource> favouritesLocalSourceProvider,
      Provider<FavouriteSourceStrategy> favouriteSourceStrategyProvider,
      Provider<PlaylistRemoteSource> playlistRemoteSourceProvider) {
    this.favouritesRemoteSourceProvider = favouritesRemoteSourceProvider;
    this.favouritesLocalSourceProvider = favouritesLocalSourceProvider;
    this.favouriteSourceStrategyProvider = favouriteSourceStrategyProvider;
    this.playlistRemoteSourceProvider = playlistRemoteSourceProvider;
  }

  /**
   * Java evaluates arguments left to right, so the providers are queried in the order remote,
   * local, strategy, playlist source; every call yields a new repository because newInstance
   * always uses new.
   */
  @Override
  public FavouriteChannelsRepositoryImpl get() {
    return newInstance(favouritesRemoteSourceProvider.get(), favouritesLocalSourceProvider.get(), favouriteSourceStrategyProvider.get(), playlistRemoteSourceProvider.get());
  }

  public static FavouriteChannelsRepositoryImpl_Factory create(
      Provider<FavouritesRemoteSource> favouritesRemoteSourceProvider,
      Provider<FavouritesLocalSource> favouritesLocalSourceProvider,
      Provider<FavouriteSourceStrategy> favouriteSourceStrategyProvider,
      Provider<PlaylistRemoteSource> playlistRemoteSourceProvider) {
    return new FavouriteChannelsRepositoryImpl_Factory(favouritesRemoteSourceProvider, favouritesLocalSourceProvider, favouriteSourceStrategyProvider, playlistRemoteSourceProvider);
  }

  /**
   * The argument order must match the repository constructor, which takes the same four types in
   * this order.
   */
  public static FavouriteChannelsRepositoryImpl newInstance(
      FavouritesRemoteSource favouritesRemoteSource, FavouritesLocalSource favouritesLocalSource,
      FavouriteSourceStrategy favouriteSourceStrategy,
      PlaylistRemoteSource playlistRemoteSource) {
    return new FavouriteChannelsRepositoryImpl(favouritesRemoteSource, favouritesLocalSource, favouriteSourceStrategy, playlistRemoteSource);
  }
}
