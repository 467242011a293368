/*
 * Constructs LoadFavouriteChannelsUseCase objects for dependency injection, fed by a repository
 * provider and a TimeDiffUseCase provider. create records the providers only. get is where each
 * provider is called once and its result handed to newInstance, the sole caller of the use case
 * constructor.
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
public final class LoadFavouriteChannelsUseCase_Factory implements Factory<LoadFavouriteChannelsUseCase> {
  private final Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  /**
   * Private, which makes create the single entry point. The two fields it sets never change
   * afterwards.
   */
  private LoadFavouriteChannelsUseCase_Factory(
      Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.favouriteChannelsRepositoryProvider = favouriteChannelsRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public LoadFavouriteChannelsUseCase get() {
    // Each call yields a new use case. The repository is obtained before TimeDiffUseCase, since
    // Java evaluates arguments in left-to-right order.
    return newInstance(favouriteChannelsRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  public static LoadFavouriteChannelsUseCase_Factory create(
      Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new LoadFavouriteChannelsUseCase_Factory(favouriteChannelsRepositoryProvider, timeDiffUseCaseProvider);
  }

  public static LoadFavouriteChannelsUseCase newInstance(
      FavouriteChannelsRepository favouriteChannelsRepository, TimeDiffUseCase timeDiffUseCase) {
    return new LoadFavouriteChannelsUseCase(favouriteChannelsRepository, timeDiffUseCase);
  }
}
