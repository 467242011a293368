/*
 * Supplies AddFavouriteChannelUseCase instances to dependency injection from two providers, one
 * for the favourite-channels repository and one for TimeDiffUseCase. The static create call only
 * stores the providers and resolves nothing. Only get pulls a value from each provider and passes
 * both to newInstance, the one place the constructor is called.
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
public final class AddFavouriteChannelUseCase_Factory implements Factory<AddFavouriteChannelUseCase> {
  private final Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  private AddFavouriteChannelUseCase_Factory(
      Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.favouriteChannelsRepositoryProvider = favouriteChannelsRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public AddFavouriteChannelUseCase get() {
    // Each call builds a new use case rather than reusing an earlier one. Java evaluates arguments
    // left to right, so the repository provider is asked before the TimeDiffUseCase provider.
    return newInstance(favouriteChannelsRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  /**
   * The constructor is private, so this is the only way to obtain a factory.
   */
  public static AddFavouriteChannelUseCase_Factory create(
      Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new AddFavouriteChannelUseCase_Factory(favouriteChannelsRepositoryProvider, timeDiffUseCaseProvider);
  }

  public static AddFavouriteChannelUseCase newInstance(FavouriteChannelsRepository favouriteChannelsRepository,
      TimeDiffUseCase timeDiffUseCase) {
    return new AddFavouriteChannelUseCase(favouriteChannelsRepository, timeDiffUseCase);
  }
}
