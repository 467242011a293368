/*
 * Builds LoadChannelByIdUseCase objects. Two providers, for the playlist repository and the
 * time-diff use case, are captured through create(). Each get() resolves them in that order and
 * wraps the results in a new LoadChannelByIdUseCase, so the factory holds no other state.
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
public final class LoadChannelByIdUseCase_Factory implements Factory<LoadChannelByIdUseCase> {
  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  /**
   * Private constructor: callers must go through create(). It stores the providers without
   * resolving them.
   */
  private LoadChannelByIdUseCase_Factory(Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public LoadChannelByIdUseCase get() {
    // Each call produces a separate use case. Because the repository argument is evaluated first,
    // its provider runs before the time-diff provider.
    return newInstance(playlistRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  public static LoadChannelByIdUseCase_Factory create(
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new LoadChannelByIdUseCase_Factory(playlistRepositoryProvider, timeDiffUseCaseProvider);
  }

  /**
   * Builds the use case from objects the caller already holds, bypassing the providers.
   */
  public static LoadChannelByIdUseCase newInstance(PlaylistRepository playlistRepository,
      TimeDiffUseCase timeDiffUseCase) {
    return new LoadChannelByIdUseCase(playlistRepository, timeDiffUseCase);
  }
}
