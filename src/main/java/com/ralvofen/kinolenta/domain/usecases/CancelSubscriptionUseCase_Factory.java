/*
 * Supplies CancelSubscriptionUseCase objects on demand: create keeps a subscriptions repository
 * provider and a user repository provider, and get resolves both and passes them to newInstance,
 * which runs the use case constructor.
 */
package com.ralvofen.kinolenta.domain.usecases;

import com.ralvofen.kinolenta.domain.repositories.SubscriptionsRepository;
import com.ralvofen.kinolenta.domain.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CancelSubscriptionUseCase_Factory implements Factory<CancelSubscriptionUseCase> {
  private final Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Private, so create is the only way to obtain a factory; the providers are stored without
   * checks and are not called yet.
   */
  private CancelSubscriptionUseCase_Factory(
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.subscriptionsRepositoryProvider = subscriptionsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public CancelSubscriptionUseCase get() {
    return newInstance(subscriptionsRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static CancelSubscriptionUseCase_Factory create(
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new CancelSubscriptionUseCase_Factory(subscriptionsRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold both repositories; the arguments
   * go straight to the constructor in the same order get uses.
   */
  public static CancelSubscriptionUseCase newInstance(
      SubscriptionsRepository subscriptionsRepository, UserRepository userRepository) {
    return new CancelSubscriptionUseCase(subscriptionsRepository, userRepository);
  }
}
