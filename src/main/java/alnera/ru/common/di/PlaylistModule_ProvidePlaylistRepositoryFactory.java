/*
 * Builds the PlaylistRepository for Dagger. get() pulls a playlist local source, a playlist remote
 * source, a favourites local source and a categoryAllName string from four providers, then hands
 * them to PlaylistModule.providePlaylistRepository. A null result is rejected. The private
 * constructor leaves create() as the entry point. The static provide method runs the same module
 * call on ready-made values.
 */
package alnera.ru.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.repositories.favourites.sources.local.FavouritesLocalSource;
import alnera.ru.common.data.repositories.playlist.sources.local.PlaylistLocalSource;
import alnera.ru.common.data.repositories.playlist.sources.remote.PlaylistRemoteSource;
import alnera.ru.common.domain.repositories.PlaylistRepository;

public final class PlaylistModule_ProvidePlaylistRepositoryFactory implements Factory<PlaylistRepository> {
  private final PlaylistModule module;

  private final Provider<PlaylistLocalSource> playlistLocalSourceProvider;

  private final Provider<PlaylistRemoteSource> playlistRemoteSourceProvider;

  private final Provider<FavouritesLocalSource> favouritesLocalSourceProvider;

  /**
   * The categoryAllName provider yields a plain String. It is read once per get() and passed to
   * the module unchanged.
   */
  private final Provider<String> categoryAllNameProvider;

  private PlaylistModule_ProvidePlaylistRepositoryFactory(PlaylistModule module,
      Provider<PlaylistLocalSource> playlistLocalSourceProvider,
      Provider<PlaylistRemoteSource> playlistRemoteSourceProvider,
      Provider<FavouritesLocalSource> favouritesLocalSourceProvider,
      Provider<String> categoryAllNameProvider) {
    this.module = module;
    this.playlistLocalSourceProvider = playlistLocalSourceProvider;
    this.playlistRemoteSourceProvider = playlistRemoteSourceProvider;
    this.favouritesLocalSourceProvider = favouritesLocalSourceProvider;
    this.categoryAllNameProvider = categoryAllNameProvider;
  }

  @Override
  public PlaylistRepository get() {
    // Arguments are evaluated left to right, so the four providers are queried in field order on
    // every call. The favourites local source is fetched here as well, so this repository and the
    // favourite-channels repository can both receive a FavouritesLocalSource.
    return providePlaylistRepository(module, playlistLocalSourceProvider.get(), playlistRemoteSourceProvider.get(), favouritesLocalSourceProvider.get(), categoryAllNameProvider.get());
  }

  public static PlaylistModule_ProvidePlaylistRepositoryFactory create(PlaylistModule module,
      Provider<PlaylistLocalSource> playlistLocalSourceProvider,
      Provider<PlaylistRemoteSource> playlistRemoteSourceProvider,
      Provider<FavouritesLocalSource> favouritesLocalSourceProvider,
      Provider<String> categoryAllNameProvider) {
    return new PlaylistModule_ProvidePlaylistRepositoryFactory(module, playlistLocalSourceProvider, playlistRemoteSourceProvider, favouritesLocalSourceProvider, categoryAllNameProvider);
  }

  public static PlaylistRepository providePlaylistRepository(PlaylistModule instance,
      PlaylistLocalSource playlistLocalSource, PlaylistRemoteSource playlistRemoteSource,
      FavouritesLocalSource favouritesLocalSource, String categoryAllName) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException before
    // any consumer sees it.
    return Preconditions.checkNotNullFromProvides(instance.providePlaylistRepository(playlistLocalSource, playlistRemoteSource, favouritesLocalSource, categoryAllName));
  }
}
