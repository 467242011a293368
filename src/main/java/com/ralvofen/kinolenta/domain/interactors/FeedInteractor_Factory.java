/*
 * Builds a FeedInteractor from a TitlesRepository and a UserRepository by calling its constructor
 * directly instead of a module method. get resolves both providers on every call and returns a new
 * interactor each time, and newInstance does the same from objects the caller already has.
 */
package com.ralvofen.kinolenta.domain.interactors;

import com.ralvofen.kinolenta.domain.repositories.TitlesRepository;
import com.ralvofen.kinolenta.domain.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FeedInteractor_Factory implements Factory<FeedInteractor> {
  private final Provider<TitlesRepository> titlesRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private FeedInteractor_Factory(Provider<TitlesRepository> titlesRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.titlesRepositoryProvider = titlesRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public FeedInteractor get() {
    return newInstance(titlesRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static FeedInteractor_Factory create(Provider<TitlesRepository> titlesRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new FeedInteractor_Factory(titlesRepositoryProvider, userRepositoryProvider);
  }

  /**
   * No null check on the result is needed here, because a constructor cannot return null.
   */
  public static FeedInteractor newInstance(TitlesRepository titlesRepository,
      UserRepository userRepository) {
    return new FeedInteractor(titlesRepository, userRepository);
  }
}
