/*
 * Builds PlaylistRepositoryImpl objects from the playlist local and remote sources, the favourites
 * local source and a String. The providers are kept until get(), which resolves each one in
 * argument order. It passes the values to newInstance, which calls the constructor.
 */
package alnera.ru.common.data.repositories.playlist;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.data.repositories.favourites.sources.local.FavouritesLocalSource;
import alnera.ru.common.data.repositories.playlist.sources.local.PlaylistLocalSource;
import alnera.ru.common.data.repositories.playlist.sources.remote.PlaylistRemoteSource;

public final class PlaylistRepositoryImpl_Factory implements Factory<PlaylistRepositoryImpl> {
  private final Provider<PlaylistLocalSource> playlistLocalSourceProvider;

  private final Provider<PlaylistRemoteSource> playlistRemoteSourceProvider;

  /**
   * This is the same FavouritesLocalSource type that FavouriteChannelsRepositoryImpl_Factory
   * takes, so both repositories receive one shared object whenever their providers return the same
   * instance.
   */
  private final Provider<FavouritesLocalSource> favouritesLocalSourceProvider;

  /**
   * The only String dependency here. The factory does not check it, so an empty or null name
   * reaches the constructor unchanged.
   */
  private final Provider<String> categoryAllNameProvider;

  private PlaylistRepositoryImpl_Factory(Provider<PlaylistLocalSource> playlistLocalSourceProvider,
      Provider<PlaylistRemoteSource> playlistRemoteSourceProvider,
      Provider<FavouritesLocalSource> favouritesLocalSourceProvider,
      Provider<String> categoryAllNameProvider) {
    this.playlistLocalSourceProvider = playlistLocalSourceProvider;
    this.playlistRemoteSourceProvider = playlistRemoteSourceProvider;
    this.favouritesLocalSourceProvider = favouritesLocalSourceProvider;
    this.categoryAllNameProvider = categoryAllNameProvider;
  }

  @Override
  public PlaylistRepositoryImpl get() {
    return newInstance(playlistLocalSourceProvider.get(), playlistRemoteSourceProvider.get(), favouritesLocalSourceProvider.get(), categoryAllNameProvider.get());
  }

  public static PlaylistRepositoryImpl_Factory create(
      Provider<PlaylistLocalSource> playlistLocalSourceProvider,
      Provider<PlaylistRemoteSource> playlistRemoteSourceProvider,
      Provider<FavouritesLocalSource> favouritesLocalSourceProvider,
      Provider<String> categoryAllNameProvider) {
    return new PlaylistRepositoryImpl_Factory(playlistLocalSourceProvider, playlistRemoteSourceProvider, favouritesLocalSourceProvider, categoryAllNameProvider);
  }

  /**
   * Can be called directly with ready values, bypassing the providers; the argument order matches
   * the constructor.
   */
  public static PlaylistRepositoryImpl newInstance(PlaylistLocalSource playlistLocalSource,
      PlaylistRemoteSource playlistRemoteSource, FavouritesLocalSource favouritesLocalSource,
      String categoryAllName) {
    return new PlaylistRepositoryImpl(playlistLocalSource, playlistRemoteSource, favouritesLocalSource, categoryAllName);
  }
}
