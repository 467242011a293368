/*
 * Builds MockPlaylistUseCase objects from two providers, a playlist repository and a time-diff use
 * case. The providers are stored when create() runs. Each get() then resolves both providers and
 * constructs a fresh MockPlaylistUseCase with the results, repository first.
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
public final class MockPlaylistUseCase_Factory implements Factory<MockPlaylistUseCase> {
  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  /**
   * Only assigns the final provider fields. Resolution is deferred to get() so each use case sees
   * the providers' current values.
   */
  private MockPlaylistUseCase_Factory(Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public MockPlaylistUseCase get() {
    // Returns a new object on every call. The repository provider is invoked before the time-diff
    // provider because of left-to-right argument evaluation.
    return newInstance(playlistRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  public static MockPlaylistUseCase_Factory create(
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new MockPlaylistUseCase_Factory(playlistRepositoryProvider, timeDiffUseCaseProvider);
  }

  /**
   * Direct construction path that get() also uses, taking already-resolved dependencies.
   */
  public static MockPlaylistUseCase newInstance(PlaylistRepository playlistRepository,
      TimeDiffUseCase timeDiffUseCase) {
    return new MockPlaylistUseCase(playlistRepository, timeDiffUseCase);
  }
}
