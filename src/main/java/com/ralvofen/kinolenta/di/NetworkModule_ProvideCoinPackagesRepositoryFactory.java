/*
 * Assembles a CoinPackagesRepository from an ApiClientConfig and a CoinPackagesService. get
 * resolves the config first and the service second, matching the parameter order of the static
 * provide method. That method forwards both to NetworkModule and throws if the module returns
 * null. No result is kept, so each get makes a fresh module call.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.requests.CoinPackagesService;
import com.ralvofen.kinolenta.domain.repositories.CoinPackagesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideCoinPackagesRepositoryFactory implements Factory<CoinPackagesRepository> {
  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private final Provider<CoinPackagesService> coinPackagesServiceProvider;

  private NetworkModule_ProvideCoinPackagesRepositoryFactory(
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<CoinPackagesService> coinPackagesServiceProvider) {
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.coinPackagesServiceProvider = coinPackagesServiceProvider;
  }

  @Override
  public CoinPackagesRepository get() {
    // Java evaluates arguments left to right, so a failure while building the config surfaces
    // before the service provider is touched.
    return provideCoinPackagesRepository(apiClientConfigProvider.get(), coinPackagesServiceProvider.get());
  }

  public static NetworkModule_ProvideCoinPackagesRepositoryFactory create(
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<CoinPackagesService> coinPackagesServiceProvider) {
    return new NetworkModule_ProvideCoinPackagesRepositoryFactory(apiClientConfigProvider, coinPackagesServiceProvider);
  }

  public static CoinPackagesRepository provideCoinPackagesRepository(
      ApiClientConfig apiClientConfig, CoinPackagesService coinPackagesService) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCoinPackagesRepository(apiClientConfig, coinPackagesService));
  }
}
