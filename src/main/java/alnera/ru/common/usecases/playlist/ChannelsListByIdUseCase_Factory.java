/*
 * Builds ChannelsListByIdUseCase objects. The factory stores a playlist-repository provider and a
 * time-diff provider, and each get() call asks both for a value and feeds them, repository first,
 * into a new use case. The factory keeps no state beyond those two providers.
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
public final class ChannelsListByIdUseCase_Factory implements Factory<ChannelsListByIdUseCase> {
  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  private ChannelsListByIdUseCase_Factory(Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public ChannelsListByIdUseCase get() {
    // No memoization happens here: calling get() twice gives two separate use cases. The providers
    // decide whether their dependencies are shared.
    return newInstance(playlistRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  public static ChannelsListByIdUseCase_Factory create(
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new ChannelsListByIdUseCase_Factory(playlistRepositoryProvider, timeDiffUseCaseProvider);
  }

  /**
   * Skips the providers entirely. It is handy where the repository and time-diff use case are
   * already in hand.
   */
  public static ChannelsListByIdUseCase newInstance(PlaylistRepository playlistRepository,
      TimeDiffUseCase timeDiffUseCase) {
    return new ChannelsListByIdUseCase(playlistRepository, timeDiffUseCase);
  }
}
