/*
 * Dagger factory for AdsRepositoryImpl that holds providers for the rewards service and the client
 * config rather than the objects themselves, so both are resolved only when get runs.
 */
package com.ralvofen.kinolenta.data.api.repositories;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.requests.RewardsService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdsRepositoryImpl_Factory implements Factory<AdsRepositoryImpl> {
  private final Provider<RewardsService> rewardsServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  /**
   * Private, so instances come only from create.
   */
  private AdsRepositoryImpl_Factory(Provider<RewardsService> rewardsServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider) {
    this.rewardsServiceProvider = rewardsServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
  }

  @Override
  public AdsRepositoryImpl get() {
    // Both providers are resolved in argument order on each call, and every call returns a new
    // repository.
    return newInstance(rewardsServiceProvider.get(), apiClientConfigProvider.get());
  }

  public static AdsRepositoryImpl_Factory create(Provider<RewardsService> rewardsServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider) {
    return new AdsRepositoryImpl_Factory(rewardsServiceProvider, apiClientConfigProvider);
  }

  /**
   * Lets callers build the repository from ready objects without any provider.
   */
  public static AdsRepositoryImpl newInstance(RewardsService rewardsService,
      ApiClientConfig apiClientConfig) {
    return new AdsRepositoryImpl(rewardsService, apiClientConfig);
  }
}
