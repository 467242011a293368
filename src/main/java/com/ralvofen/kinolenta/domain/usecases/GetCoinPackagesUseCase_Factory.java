/*
 * Supplies GetCoinPackagesUseCase objects, which depend on a subscriptions repository, a user
 * repository, a CancelSubscriptionUseCase and a coin packages repository. create stores four
 * providers; each get resolves them left to right and passes the results to newInstance, which
 * calls the constructor. Because one dependency is itself a use case, building this object also
 * obtains a CancelSubscriptionUseCase through its provider.
 */
package com.ralvofen.kinolenta.domain.usecases;

import com.ralvofen.kinolenta.domain.repositories.CoinPackagesRepository;
import com.ralvofen.kinolenta.domain.repositories.SubscriptionsRepository;
import com.ralvofen.kinolenta.domain.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetCoinPackagesUseCase_Factory implements Factory<GetCoinPackagesUseCase> {
  private final Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<CancelSubscriptionUseCase> cancelSubscriptionUseCaseProvider;

  private final Provider<CoinPackagesRepository> coinPackagesRepositoryProvider;

  /**
   * Stores the four providers without calling them; nothing is resolved until get runs.
   */
  private GetCoinPackagesUseCase_Factory(
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<CancelSubscriptionUseCase> cancelSubscriptionUseCaseProvider,
      Provider<CoinPackagesRepository> coinPackagesRepositoryProvider) {
    this.subscriptionsRepositoryProvider = subscriptionsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.cancelSubscriptionUseCaseProvider = cancelSubscriptionUseCaseProvider;
    this.coinPackagesRepositoryProvider = coinPackagesRepositoryProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the subscriptions repository is fetched first
   * and the coin packages repository last; if one provider throws, the providers after it are not
   * called and no use case is built.
   */
  @Override
  public GetCoinPackagesUseCase get() {
    return newInstance(subscriptionsRepositoryProvider.get(), userRepositoryProvider.get(), cancelSubscriptionUseCaseProvider.get(), coinPackagesRepositoryProvider.get());
  }

  public static GetCoinPackagesUseCase_Factory create(
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<CancelSubscriptionUseCase> cancelSubscriptionUseCaseProvider,
      Provider<CoinPackagesRepository> coinPackagesRepositoryProvider) {
    return new GetCoinPackagesUseCase_Factory(subscriptionsRepositoryProvider, userRepositoryProvider, cancelSubscriptionUseCaseProvider, coinPackagesRepositoryProvider);
  }

  public static GetCoinPackagesUseCase newInstance(
      SubscriptionsRepository subscriptionsRepository, UserRepository userRepository,
      CancelSubscriptionUseCase cancelSubscriptionUseCase,
      CoinPackagesRepository coinPackagesRepository) {
    return new GetCoinPackagesUseCase(subscriptionsRepository, userRepository, cancelSubscriptionUseCase, coinPackagesRepository);
  }
}
