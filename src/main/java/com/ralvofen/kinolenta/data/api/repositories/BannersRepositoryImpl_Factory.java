/*
 * Dagger factory for BannersRepositoryImpl; it pairs a banners service provider with a client
 * config provider and resolves neither until get is called.
 */
package com.ralvofen.kinolenta.data.api.repositories;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.requests.BannersService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BannersRepositoryImpl_Factory implements Factory<BannersRepositoryImpl> {
  private final Provider<BannersService> bannersServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  /**
   * Private constructor, so create is the only way to obtain a factory.
   */
  private BannersRepositoryImpl_Factory(Provider<BannersService> bannersServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider) {
    this.bannersServiceProvider = bannersServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
  }

  @Override
  public BannersRepositoryImpl get() {
    // Each call resolves both providers again and returns a distinct repository, so any sharing of
    // the service or config depends on how those providers are bound.
    return newInstance(bannersServiceProvider.get(), apiClientConfigProvider.get());
  }

  public static BannersRepositoryImpl_Factory create(
      Provider<BannersService> bannersServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider) {
    return new BannersRepositoryImpl_Factory(bannersServiceProvider, apiClientConfigProvider);
  }

  public static BannersRepositoryImpl newInstance(BannersService bannersService,
      ApiClientConfig apiClientConfig) {
    return new BannersRepositoryImpl(bannersService, apiClientConfig);
  }
}
