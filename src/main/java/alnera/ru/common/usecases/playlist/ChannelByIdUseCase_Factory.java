/*
 * Builds ChannelByIdUseCase objects on demand. Two providers are stored at creation time and left
 * untouched until get() is called. get() then fetches a playlist repository and a time-diff use
 * case and wraps them in a fresh ChannelByIdUseCase.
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
public final class ChannelByIdUseCase_Factory implements Factory<ChannelByIdUseCase> {
  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  /**
   * Private, so instances come only from create(). The providers are saved as final fields and are
   * never replaced.
   */
  private ChannelByIdUseCase_Factory(Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public ChannelByIdUseCase get() {
    // The repository is fetched first and the time-diff use case second, matching the
    // constructor's parameter order. Each call returns a distinct object.
    return newInstance(playlistRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  public static ChannelByIdUseCase_Factory create(
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new ChannelByIdUseCase_Factory(playlistRepositoryProvider, timeDiffUseCaseProvider);
  }

  public static ChannelByIdUseCase newInstance(PlaylistRepository playlistRepository,
      TimeDiffUseCase timeDiffUseCase) {
    return new ChannelByIdUseCase(playlistRepository, timeDiffUseCase);
  }
}
