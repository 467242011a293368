/*
 * Builds ForcedLoadPlaylistUseCase objects. The factory is created with two providers and, on each
 * get(), draws a playlist repository and a time-diff use case from them. It passes those two
 * values to a new use case, so nothing is built until get() is first called.
 */
package alnera.ru.common.usecases.playlist;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.common.domain.repositories.PlaylistRepository;
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ForcedLoadPlaylistUseCase_Factory implements Factory<ForcedLoadPlaylistUseCase> {
  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  /**
   * Keeps both providers in final fields and performs no lookups. Resolving a provider here would
   * fix its value for every later get().
   */
  private ForcedLoadPlaylistUseCase_Factory(Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public ForcedLoadPlaylistUseCase get() {
    // Returns a new use case each time. Any caching of the dependencies belongs to the providers.
    return newInstance(playlistRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  public static ForcedLoadPlaylistUseCase_Factory create(
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new ForcedLoadPlaylistUseCase_Factory(playlistRepositoryProvider, timeDiffUseCaseProvider);
  }

  /**
   * Constructs the use case directly from given objects, and get() also routes through it.
   */
  public static ForcedLoadPlaylistUseCase newInstance(PlaylistRepository playlistRepository,
      TimeDiffUseCase timeDiffUseCase) {
    return new ForcedLoadPlaylistUseCase(playlistRepository, timeDiffUseCase);
  }
}
