/*
 * Produces CollectionsContentUseCase objects from a titles repository and a user repository:
 * create captures the two providers once, get reads them on every call, and newInstance feeds the
 * results to the constructor.
 */
package com.ralvofen.kinolenta.domain.usecases;

import com.ralvofen.kinolenta.domain.repositories.TitlesRepository;
import com.ralvofen.kinolenta.domain.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CollectionsContentUseCase_Factory implements Factory<CollectionsContentUseCase> {
  private final Provider<TitlesRepository> titlesRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private CollectionsContentUseCase_Factory(Provider<TitlesRepository> titlesRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.titlesRepositoryProvider = titlesRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Each call constructs a new use case; whether the two repositories are shared between calls
   * depends on what the providers themselves return.
   */
  @Override
  public CollectionsContentUseCase get() {
    return newInstance(titlesRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static CollectionsContentUseCase_Factory create(
      Provider<TitlesRepository> titlesRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new CollectionsContentUseCase_Factory(titlesRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Direct constructor path that takes the titles repository first, then the user repository.
   */
  public static CollectionsContentUseCase newInstance(TitlesRepository titlesRepository,
      UserRepository userRepository) {
    return new CollectionsContentUseCase(titlesRepository, userRepository);
  }
}
