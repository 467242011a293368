/*
 * Builds CategoryUseCase objects. The factory holds a playlist-repository provider and a time-diff
 * provider, and on each get() it draws one value from each and constructs the use case with them
 * in that order. No instance is kept between calls.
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
public final class CategoryUseCase_Factory implements Factory<CategoryUseCase> {
  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  private CategoryUseCase_Factory(Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public CategoryUseCase get() {
    // A new CategoryUseCase is created on every call. Any reuse of the repository or time-diff
    // object comes from the providers, not from this factory.
    return newInstance(playlistRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  public static CategoryUseCase_Factory create(
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new CategoryUseCase_Factory(playlistRepositoryProvider, timeDiffUseCaseProvider);
  }

  /**
   * Builds the use case straight from ready objects without going through the providers, so the
   * constructor call lives in one place that get() also uses.
   */
  public static CategoryUseCase newInstance(PlaylistRepository playlistRepository,
      TimeDiffUseCase timeDiffUseCase) {
    return new CategoryUseCase(playlistRepository, timeDiffUseCase);
  }
}
