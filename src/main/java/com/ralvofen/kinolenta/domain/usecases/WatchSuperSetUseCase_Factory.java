/*
 * Supplies WatchSuperSetUseCase objects to Dagger from four dependencies: the API client config,
 * the app config, the subscriptions repository and the user repository. create keeps one provider
 * for each, and get resolves them all and forwards them to newInstance, the only call site of the
 * constructor here.
 */
package com.ralvofen.kinolenta.domain.usecases;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.di.AppConfig;
import com.ralvofen.kinolenta.domain.repositories.SubscriptionsRepository;
import com.ralvofen.kinolenta.domain.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WatchSuperSetUseCase_Factory implements Factory<WatchSuperSetUseCase> {
  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * The constructor is private, so instances come only from create. The parameter order matches
   * the order that get uses when it resolves the providers.
   */
  private WatchSuperSetUseCase_Factory(Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.appConfigProvider = appConfigProvider;
    this.subscriptionsRepositoryProvider = subscriptionsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public WatchSuperSetUseCase get() {
    // Both config objects come through providers like the repositories, so this factory needs none
    // of them until get is called. Each call returns a new use case.
    return newInstance(apiClientConfigProvider.get(), appConfigProvider.get(), subscriptionsRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static WatchSuperSetUseCase_Factory create(
      Provider<ApiClientConfig> apiClientConfigProvider, Provider<AppConfig> appConfigProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new WatchSuperSetUseCase_Factory(apiClientConfigProvider, appConfigProvider, subscriptionsRepositoryProvider, userRepositoryProvider);
  }

  public static WatchSuperSetUseCase newInstance(ApiClientConfig apiClientConfig,
      AppConfig appConfig, SubscriptionsRepository subscriptionsRepository,
      UserRepository userRepository) {
    return new WatchSuperSetUseCase(apiClientConfig, appConfig, subscriptionsRepository, userRepository);
  }
}
