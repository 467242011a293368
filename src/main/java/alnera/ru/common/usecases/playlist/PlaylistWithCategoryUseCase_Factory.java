/*
 * Builds PlaylistWithCategoryUseCase objects. The factory stores two providers at creation, one
 * for the playlist repository and one for the time-diff use case. Each get() pulls one value from
 * each and constructs a new use case from them, so construction is deferred until a use case is
 * actually requested.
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
public final class PlaylistWithCategoryUseCase_Factory implements Factory<PlaylistWithCategoryUseCase> {
  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  /**
   * Private, so create() is the only way in. It stores the providers without invoking them.
   */
  private PlaylistWithCategoryUseCase_Factory(
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public PlaylistWithCategoryUseCase get() {
    // The repository is resolved first and the time-diff use case second. Each call returns a
    // distinct instance, with no caching in this class.
    return newInstance(playlistRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  public static PlaylistWithCategoryUseCase_Factory create(
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new PlaylistWithCategoryUseCase_Factory(playlistRepositoryProvider, timeDiffUseCaseProvider);
  }

  /**
   * Lets callers construct the use case from dependencies they already hold.
   */
  public static PlaylistWithCategoryUseCase newInstance(PlaylistRepository playlistRepository,
      TimeDiffUseCase timeDiffUseCase) {
    return new PlaylistWithCategoryUseCase(playlistRepository, timeDiffUseCase);
  }
}
