/*
 * Builds LoadDemoChannelUseCase objects from a stored playlist-repository provider and a stored
 * time-diff provider. Only get() touches the providers. get() asks each provider once per call and
 * hands both results to a newly constructed use case.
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
public final class LoadDemoChannelUseCase_Factory implements Factory<LoadDemoChannelUseCase> {
  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  private LoadDemoChannelUseCase_Factory(Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public LoadDemoChannelUseCase get() {
    // There is no caching in this factory, so two calls return two distinct use cases. Dependency
    // sharing is decided by the providers.
    return newInstance(playlistRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  /**
   * This is the only way to get a factory, since the constructor is private. The providers are
   * recorded but not yet called.
   */
  public static LoadDemoChannelUseCase_Factory create(
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new LoadDemoChannelUseCase_Factory(playlistRepositoryProvider, timeDiffUseCaseProvider);
  }

  /**
   * Lets the use case be built directly from ready dependencies without the providers.
   */
  public static LoadDemoChannelUseCase newInstance(PlaylistRepository playlistRepository,
      TimeDiffUseCase timeDiffUseCase) {
    return new LoadDemoChannelUseCase(playlistRepository, timeDiffUseCase);
  }
}
