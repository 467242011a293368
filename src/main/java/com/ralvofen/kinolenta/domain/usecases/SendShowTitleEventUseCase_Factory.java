/*
 * Supplies SendShowTitleEventUseCase objects to Dagger, each wrapping the user repository pulled
 * from the stored provider.
 */
package com.ralvofen.kinolenta.domain.usecases;

import com.ralvofen.kinolenta.domain.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SendShowTitleEventUseCase_Factory implements Factory<SendShowTitleEventUseCase> {
  private final Provider<UserRepository> userRepositoryProvider;

  private SendShowTitleEventUseCase_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public SendShowTitleEventUseCase get() {
    // The provider is queried on each call, so the repository is needed only when a use case is
    // requested, not when create runs.
    return newInstance(userRepositoryProvider.get());
  }

  public static SendShowTitleEventUseCase_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new SendShowTitleEventUseCase_Factory(userRepositoryProvider);
  }

  /**
   * Builds the use case from a repository the caller already has, without a provider.
   */
  public static SendShowTitleEventUseCase newInstance(UserRepository userRepository) {
    return new SendShowTitleEventUseCase(userRepository);
  }
}
