/*
 * Builds LogoutUseCase objects for Dagger from a user repository and a subscriptions repository.
 * create stores both providers, and get later pulls one value from each and passes them to
 * newInstance, the only place that calls the constructor.
 */
package com.ralvofen.kinolenta.domain.usecases;

import com.ralvofen.kinolenta.domain.repositories.SubscriptionsRepository;
import com.ralvofen.kinolenta.domain.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LogoutUseCase_Factory implements Factory<LogoutUseCase> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

  private LogoutUseCase_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.subscriptionsRepositoryProvider = subscriptionsRepositoryProvider;
  }

  @Override
  public LogoutUseCase get() {
    // Each call resolves both providers again and returns a new use case; whether the repositories
    // themselves are shared depends on how those providers were bound.
    return newInstance(userRepositoryProvider.get(), subscriptionsRepositoryProvider.get());
  }

  public static LogoutUseCase_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider) {
    return new LogoutUseCase_Factory(userRepositoryProvider, subscriptionsRepositoryProvider);
  }

  public static LogoutUseCase newInstance(UserRepository userRepository,
      SubscriptionsRepository subscriptionsRepository) {
    return new LogoutUseCase(userRepository, subscriptionsRepository);
  }
}
