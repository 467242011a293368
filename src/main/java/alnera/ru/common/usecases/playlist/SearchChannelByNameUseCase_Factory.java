/*
 * Builds SearchChannelByNameUseCase objects. The factory keeps a playlist-repository provider and
 * a time-diff provider. Each get() resolves both and passes the results to a new use case, so each
 * search use case is built on request rather than up front.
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
public final class SearchChannelByNameUseCase_Factory implements Factory<SearchChannelByNameUseCase> {
  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  /**
   * Only stores the two providers. Calling them here would freeze their values for every later
   * get().
   */
  private SearchChannelByNameUseCase_Factory(Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public SearchChannelByNameUseCase get() {
    // Produces a new use case on every call. Left-to-right argument evaluation means the
    // repository provider runs before the time-diff provider.
    return newInstance(playlistRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  /**
   * The only public way to obtain this factory, since its constructor is private.
   */
  public static SearchChannelByNameUseCase_Factory create(
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new SearchChannelByNameUseCase_Factory(playlistRepositoryProvider, timeDiffUseCaseProvider);
  }

  public static SearchChannelByNameUseCase newInstance(PlaylistRepository playlistRepository,
      TimeDiffUseCase timeDiffUseCase) {
    return new SearchChannelByNameUseCase(playlistRepository, timeDiffUseCase);
  }
}
