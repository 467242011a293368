/*
 * Builds GetPaymentHistoryUseCase objects from three repositories: one for the user, one for
 * subscriptions and one for coin packages. create captures a provider for each, get resolves them
 * in that order, and newInstance forwards the three results to the constructor, drawing on the
 * same repository types that GetCoinPackagesUseCase_Factory uses.
 */
package com.ralvofen.kinolenta.domain.usecases;

import com.ralvofen.kinolenta.domain.repositories.CoinPackagesRepository;
import com.ralvofen.kinolenta.domain.repositories.SubscriptionsRepository;
import com.ralvofen.kinolenta.domain.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetPaymentHistoryUseCase_Factory implements Factory<GetPaymentHistoryUseCase> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

  private final Provider<CoinPackagesRepository> coinPackagesRepositoryProvider;

  /**
   * This order puts the user repository first, unlike GetCoinPackagesUseCase_Factory, where
   * subscriptions come first, so match arguments by type rather than copying them between the two.
   */
  private GetPaymentHistoryUseCase_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<CoinPackagesRepository> coinPackagesRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.subscriptionsRepositoryProvider = subscriptionsRepositoryProvider;
    this.coinPackagesRepositoryProvider = coinPackagesRepositoryProvider;
  }

  /**
   * Each provider is asked once per call, left to right, and a new use case is returned each time.
   */
  @Override
  public GetPaymentHistoryUseCase get() {
    return newInstance(userRepositoryProvider.get(), subscriptionsRepositoryProvider.get(), coinPackagesRepositoryProvider.get());
  }

  public static GetPaymentHistoryUseCase_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<CoinPackagesRepository> coinPackagesRepositoryProvider) {
    return new GetPaymentHistoryUseCase_Factory(userRepositoryProvider, subscriptionsRepositoryProvider, coinPackagesRepositoryProvider);
  }

  public static GetPaymentHistoryUseCase newInstance(UserRepository userRepository,
      SubscriptionsRepository subscriptionsRepository,
      CoinPackagesRepository coinPackagesRepository) {
    return new GetPaymentHistoryUseCase(userRepository, subscriptionsRepository, coinPackagesRepository);
  }
}
