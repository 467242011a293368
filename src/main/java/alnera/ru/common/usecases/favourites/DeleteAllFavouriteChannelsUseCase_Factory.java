/*
 * Creates DeleteAllFavouriteChannelsUseCase objects for dependency injection. The providers for
 * the favourite-channels repository and for TimeDiffUseCase are kept from the create call. They
 * are consulted only when get runs, which then delegates construction to newInstance.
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
public final class DeleteAllFavouriteChannelsUseCase_Factory implements Factory<DeleteAllFavouriteChannelsUseCase> {
  private final Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  private DeleteAllFavouriteChannelsUseCase_Factory(
      Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.favouriteChannelsRepositoryProvider = favouriteChannelsRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public DeleteAllFavouriteChannelsUseCase get() {
    // A fresh use case comes back on every call, built from whatever the two providers return at
    // that moment. The repository is fetched first because arguments are evaluated left to right.
    return newInstance(favouriteChannelsRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  public static DeleteAllFavouriteChannelsUseCase_Factory create(
      Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new DeleteAllFavouriteChannelsUseCase_Factory(favouriteChannelsRepositoryProvider, timeDiffUseCaseProvider);
  }

  /**
   * Because it is static, a caller that already holds both dependencies can build the use case
   * directly, without creating any providers.
   */
  public static DeleteAllFavouriteChannelsUseCase newInstance(
      FavouriteChannelsRepository favouriteChannelsRepository, TimeDiffUseCase timeDiffUseCase) {
    return new DeleteAllFavouriteChannelsUseCase(favouriteChannelsRepository, timeDiffUseCase);
  }
}
