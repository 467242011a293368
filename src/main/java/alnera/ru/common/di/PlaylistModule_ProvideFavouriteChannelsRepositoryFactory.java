/*
 * Builds the FavouriteChannelsRepository for Dagger. get() pulls a favourites remote source, a
 * favourites local source and a playlist remote source from three providers, in that order. It
 * passes them to PlaylistModule.provideFavouriteChannelsRepository and rejects a null result. The
 * constructor is private, so create() is the only way to get an instance. The static provide
 * method applies the same module call to values the caller already has.
 */
package alnera.ru.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.repositories.favourites.sources.local.FavouritesLocalSource;
import alnera.ru.common.data.repositories.favourites.sources.remote.FavouritesRemoteSource;
import alnera.ru.common.data.repositories.playlist.sources.remote.PlaylistRemoteSource;
import alnera.ru.common.domain.repositories.FavouriteChannelsRepository;

public final class PlaylistModule_ProvideFavouriteChannelsRepositoryFactory implements Factory<FavouriteChannelsRepository> {
  private final PlaylistModule module;

  private final Provider<FavouritesRemoteSource> favouritesRemoteSourceProvider;

  private final Provider<FavouritesLocalSource> favouritesLocalSourceProvider;

  /**
   * The playlist remote source is a third dependency next to the two favourites sources. create()
   * and the module method expect it last.
   */
  private final Provider<PlaylistRemoteSource> playlistRemoteSourceProvider;

  private PlaylistModule_ProvideFavouriteChannelsRepositoryFactory(PlaylistModule module,
      Provider<FavouritesRemoteSource> favouritesRemoteSourceProvider,
      Provider<FavouritesLocalSource> favouritesLocalSourceProvider,
      Provider<PlaylistRemoteSource> playlistRemoteSourceProvider) {
    this.module = module;
    this.favouritesRemoteSourceProvider = favouritesRemoteSourceProvider;
    this.favouritesLocalSourceProvider = favouritesLocalSourceProvider;
    this.playlistRemoteSourceProvider = playlistRemoteSourceProvider;
  }

  @Override
  public FavouriteChannelsRepository get() {
    // Arguments are evaluated left to right, so the remote favourites source is fetched first and
    // the playlist source last. Each call fetches fresh from the providers and calls the module
    // again, because this class stores only the providers.
    return provideFavouriteChannelsRepository(module, favouritesRemoteSourceProvider.get(), favouritesLocalSourceProvider.get(), playlistRemoteSourceProvider.get());
  }

  public static PlaylistModule_ProvideFavouriteChannelsRepositoryFactory create(
      PlaylistModule module,
      Provider<FavouritesRemoteSource> favouritesRemoteSourceProvider,
      Provider<FavouritesLocalSource> favouritesLocalSourceProvider,
      Provider<PlaylistRemoteSource> playlistRemoteSourceProvider) {
    return new PlaylistModule_ProvideFavouriteChannelsRepositoryFactory(module, favouritesRemoteSourceProvider, favouritesLocalSourceProvider, playlistRemoteSourceProvider);
  }

  public static FavouriteChannelsRepository provideFavouriteChannelsRepository(
      PlaylistModule instance, FavouritesRemoteSource favouritesRemoteSource,
      FavouritesLocalSource favouritesLocalSource,
      PlaylistRemoteSource playlistRemoteSource) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideFavouriteChannelsRepository(favouritesRemoteSource, favouritesLocalSource, playlistRemoteSource));
  }
}
