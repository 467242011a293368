/*
 * Supplies a PlaylistService for Dagger. Each get() takes an ApiClient from its provider and
 * passes it to PlaylistModule.providePlaylist. The method's name differs from its PlaylistService
 * return type, but it is used as declared.
 */
package alnera.ru.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.api.ApiClient;
import alnera.ru.common.data.api.request.playlist.PlaylistService;

public final class PlaylistModule_ProvidePlaylistFactory implements Factory<PlaylistService> {
  private final PlaylistModule module;

  private final Provider<ApiClient> apiClientProvider;

  private PlaylistModule_ProvidePlaylistFactory(PlaylistModule module,
      Provider<ApiClient> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public PlaylistService get() {
    return providePlaylist(module, apiClientProvider.get());
  }

  public static PlaylistModule_ProvidePlaylistFactory create(PlaylistModule module,
      Provider<ApiClient> apiClientProvider) {
    return new PlaylistModule_ProvidePlaylistFactory(module, apiClientProvider);
  }

  public static PlaylistService providePlaylist(PlaylistModule instance, ApiClient apiClient) {
    // The module's result passes through checkNotNullFromProvides, which throws a
    // NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providePlaylist(apiClient));
  }
}
