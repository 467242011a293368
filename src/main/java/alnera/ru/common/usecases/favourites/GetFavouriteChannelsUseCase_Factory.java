/*
 * Makes GetFavouriteChannelsUseCase instances for dependency injection, taking the
 * favourite-channels repository and TimeDiffUseCase from two providers. The providers are captured
 * by create and read only inside get. get then forwards the resolved values to newInstance, which
 * calls the constructor.
 */
package alnera.ru.common.usecases.favourites;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.common.domain.repositories.FavouriteChannelsRepository;
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetFavouriteChannelsUseCase_Factory implements Factory<GetFavouriteChannelsUseCase> {
  private final Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  private GetFavouriteChannelsUseCase_Factory(
      Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.favouriteChannelsRepositoryProvider = favouriteChannelsRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public GetFavouriteChannelsUseCase get() {
    // Dependencies are resolved here, on each request, not when the factory is created. Every call
    // therefore returns a separately constructed use case. The repository provider is queried
    // first.
    return newInstance(favouriteChannelsRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  public static GetFavouriteChannelsUseCase_Factory create(
      Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new GetFavouriteChannelsUseCase_Factory(favouriteChannelsRepositoryProvider, timeDiffUseCaseProvider);
  }

  /**
   * Static and free of provider state, so it can also construct the use case from dependencies a
   * caller has obtained some other way.
   */
  public static GetFavouriteChannelsUseCase newInstance(
      FavouriteChannelsRepository favouriteChannelsRepository, TimeDiffUseCase timeDiffUseCase) {
    return new GetFavouriteChannelsUseCase(favouriteChannelsRepository, timeDiffUseCase);
  }
}
