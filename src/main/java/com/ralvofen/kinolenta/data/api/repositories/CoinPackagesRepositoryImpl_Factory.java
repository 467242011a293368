/*
 * Dagger factory for CoinPackagesRepositoryImpl. Unlike the Ads, Banners, Language and Onboarding
 * factories, the client config comes first and the service second, and this order is kept the same
 * through the fields, create, get and newInstance.
 */
package com.ralvofen.kinolenta.data.api.repositories;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.requests.CoinPackagesService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CoinPackagesRepositoryImpl_Factory implements Factory<CoinPackagesRepositoryImpl> {
  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private final Provider<CoinPackagesService> coinPackagesServiceProvider;

  private CoinPackagesRepositoryImpl_Factory(Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<CoinPackagesService> coinPackagesServiceProvider) {
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.coinPackagesServiceProvider = coinPackagesServiceProvider;
  }

  @Override
  public CoinPackagesRepositoryImpl get() {
    // Both providers are asked on every call, so a new repository is built each time from whatever
    // the bindings return.
    return newInstance(apiClientConfigProvider.get(), coinPackagesServiceProvider.get());
  }

  public static CoinPackagesRepositoryImpl_Factory create(
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<CoinPackagesService> coinPackagesServiceProvider) {
    return new CoinPackagesRepositoryImpl_Factory(apiClientConfigProvider, coinPackagesServiceProvider);
  }

  /**
   * Builds the repository from concrete dependencies, with no provider involved.
   */
  public static CoinPackagesRepositoryImpl newInstance(ApiClientConfig apiClientConfig,
      CoinPackagesService coinPackagesService) {
    return new CoinPackagesRepositoryImpl(apiClientConfig, coinPackagesService);
  }
}
