/*
 * Produces DeleteFavouriteChannelUseCase objects for the dependency graph from a repository
 * provider and a TimeDiffUseCase provider. create wraps the two providers without touching them.
 * get resolves both and routes them through newInstance, so construction happens in exactly one
 * place.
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
public final class DeleteFavouriteChannelUseCase_Factory implements Factory<DeleteFavouriteChannelUseCase> {
  private final Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  /**
   * Private, so instances come only from create. A provider is never called here, which lets the
   * factory be set up before its dependencies can be produced.
   */
  private DeleteFavouriteChannelUseCase_Factory(
      Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.favouriteChannelsRepositoryProvider = favouriteChannelsRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public DeleteFavouriteChannelUseCase get() {
    // No caching here: every call constructs another use case, asking the repository provider
    // before the TimeDiffUseCase provider.
    return newInstance(favouriteChannelsRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  public static DeleteFavouriteChannelUseCase_Factory create(
      Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new DeleteFavouriteChannelUseCase_Factory(favouriteChannelsRepositoryProvider, timeDiffUseCaseProvider);
  }

  public static DeleteFavouriteChannelUseCase newInstance(
      FavouriteChannelsRepository favouriteChannelsRepository, TimeDiffUseCase timeDiffUseCase) {
    return new DeleteFavouriteChannelUseCase(favouriteChannelsRepository, timeDiffUseCase);
  }
}
