/*
 * Builds PlaylistUseCase objects. The factory keeps a playlist-repository provider and a time-diff
 * provider. On each get() it resolves both and passes them in constructor order to a new
 * PlaylistUseCase, and it keeps no other fields.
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
public final class PlaylistUseCase_Factory implements Factory<PlaylistUseCase> {
  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  private PlaylistUseCase_Factory(Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public PlaylistUseCase get() {
    // A fresh PlaylistUseCase is created per call. Whether the repository behind it is shared
    // depends on the provider, not on this factory.
    return newInstance(playlistRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  /**
   * Sole public way to create the factory, because the constructor is private. Neither provider is
   * called at this point.
   */
  public static PlaylistUseCase_Factory create(
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new PlaylistUseCase_Factory(playlistRepositoryProvider, timeDiffUseCaseProvider);
  }

  /**
   * Builds the use case from ready objects, bypassing the providers.
   */
  public static PlaylistUseCase newInstance(PlaylistRepository playlistRepository,
      TimeDiffUseCase timeDiffUseCase) {
    return new PlaylistUseCase(playlistRepository, timeDiffUseCase);
  }
}
