/*
 * Supplies GetSubscriptionsUseCase objects built from a subscriptions repository and a
 * CancelSubscriptionUseCase. create keeps providers for both; get resolves the repository, then
 * the cancel use case, and passes them to newInstance, which calls the constructor.
 */
package com.ralvofen.kinolenta.domain.usecases;

import com.ralvofen.kinolenta.domain.repositories.SubscriptionsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetSubscriptionsUseCase_Factory implements Factory<GetSubscriptionsUseCase> {
  private final Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

  private final Provider<CancelSubscriptionUseCase> cancelSubscriptionUseCaseProvider;

  private GetSubscriptionsUseCase_Factory(
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<CancelSubscriptionUseCase> cancelSubscriptionUseCaseProvider) {
    this.subscriptionsRepositoryProvider = subscriptionsRepositoryProvider;
    this.cancelSubscriptionUseCaseProvider = cancelSubscriptionUseCaseProvider;
  }

  /**
   * Since the second dependency is itself a use case, every call here also runs its provider's own
   * lookup, and a failure there stops this construction.
   */
  @Override
  public GetSubscriptionsUseCase get() {
    return newInstance(subscriptionsRepositoryProvider.get(), cancelSubscriptionUseCaseProvider.get());
  }

  public static GetSubscriptionsUseCase_Factory create(
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<CancelSubscriptionUseCase> cancelSubscriptionUseCaseProvider) {
    return new GetSubscriptionsUseCase_Factory(subscriptionsRepositoryProvider, cancelSubscriptionUseCaseProvider);
  }

  /**
   * Useful when a CancelSubscriptionUseCase already exists and should be shared with the new
   * object.
   */
  public static GetSubscriptionsUseCase newInstance(
      SubscriptionsRepository subscriptionsRepository,
      CancelSubscriptionUseCase cancelSubscriptionUseCase) {
    return new GetSubscriptionsUseCase(subscriptionsRepository, cancelSubscriptionUseCase);
  }
}
