/*
 * Builds DemoChannelUseCase objects from a playlist-repository provider and a time-diff provider.
 * get() resolves both providers at call time rather than at construction. It then returns a new
 * DemoChannelUseCase built from the two values.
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
public final class DemoChannelUseCase_Factory implements Factory<DemoChannelUseCase> {
  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  private DemoChannelUseCase_Factory(Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  /**
   * Every call resolves both providers again and constructs a fresh use case. The repository is
   * resolved before the time-diff use case because arguments are evaluated left to right.
   */
  @Override
  public DemoChannelUseCase get() {
    return newInstance(playlistRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  /**
   * This is the sole public entry point, because the constructor is private. It only records the
   * providers and does not call them here.
   */
  public static DemoChannelUseCase_Factory create(
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new DemoChannelUseCase_Factory(playlistRepositoryProvider, timeDiffUseCaseProvider);
  }

  public static DemoChannelUseCase newInstance(PlaylistRepository playlistRepository,
      TimeDiffUseCase timeDiffUseCase) {
    return new DemoChannelUseCase(playlistRepository, timeDiffUseCase);
  }
}
