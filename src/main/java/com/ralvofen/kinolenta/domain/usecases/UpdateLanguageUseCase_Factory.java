/*
 * Supplies UpdateLanguageUseCase objects to Dagger, each built from the user repository that the
 * stored provider returns.
 */
package com.ralvofen.kinolenta.domain.usecases;

import com.ralvofen.kinolenta.domain.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateLanguageUseCase_Factory implements Factory<UpdateLanguageUseCase> {
  private final Provider<UserRepository> userRepositoryProvider;

  private UpdateLanguageUseCase_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public UpdateLanguageUseCase get() {
    // Every call produces a separate use case, and the repository comes from the provider at this
    // moment, not from a value captured when create ran.
    return newInstance(userRepositoryProvider.get());
  }

  public static UpdateLanguageUseCase_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new UpdateLanguageUseCase_Factory(userRepositoryProvider);
  }

  public static UpdateLanguageUseCase newInstance(UserRepository userRepository) {
    return new UpdateLanguageUseCase(userRepository);
  }
}
