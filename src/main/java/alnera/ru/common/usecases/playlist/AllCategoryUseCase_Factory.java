/*
 * Builds AllCategoryUseCase objects from two providers, one for the playlist repository and one
 * for the time-diff use case. get() pulls one value from each provider and hands both to a newly
 * constructed use case, so the factory's only state is the pair of final provider fields.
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
public final class AllCategoryUseCase_Factory implements Factory<AllCategoryUseCase> {
  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  private AllCategoryUseCase_Factory(Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public AllCategoryUseCase get() {
    // Java evaluates arguments left to right, so the repository provider is always asked before
    // the time-diff provider. Each call yields a new use case.
    return newInstance(playlistRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  /**
   * The constructor is private, so this is the only way to obtain the factory. It only stores the
   * providers; neither one is called until get() runs.
   */
  public static AllCategoryUseCase_Factory create(
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new AllCategoryUseCase_Factory(playlistRepositoryProvider, timeDiffUseCaseProvider);
  }

  public static AllCategoryUseCase newInstance(PlaylistRepository playlistRepository,
      TimeDiffUseCase timeDiffUseCase) {
    return new AllCategoryUseCase(playlistRepository, timeDiffUseCase);
  }
}
