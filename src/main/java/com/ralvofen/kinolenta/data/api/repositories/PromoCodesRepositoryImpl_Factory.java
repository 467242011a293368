/*
 * Dagger factory for PromoCodesRepositoryImpl, combining the promo code service, the client config
 * and the local user source. Each of the three arrives as a provider, and get resolves all three
 * every time it is called, so the factory itself caches nothing.
 */
package com.ralvofen.kinolenta.data.api.repositories;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.repositories.local.UserLocalSource;
import com.ralvofen.kinolenta.data.api.requests.PromoCodesService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PromoCodesRepositoryImpl_Factory implements Factory<PromoCodesRepositoryImpl> {
  private final Provider<PromoCodesService> promoCodesServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  /**
   * UserLocalSource is the only local-storage dependency here, unlike the Auth and NetworkLogin
   * factories, which take AuthLocalSource.
   */
  private final Provider<UserLocalSource> userLocalSourceProvider;

  private PromoCodesRepositoryImpl_Factory(Provider<PromoCodesService> promoCodesServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<UserLocalSource> userLocalSourceProvider) {
    this.promoCodesServiceProvider = promoCodesServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.userLocalSourceProvider = userLocalSourceProvider;
  }

  @Override
  public PromoCodesRepositoryImpl get() {
    // The argument order (service, config, user source) matches the constructor; because the three
    // types all differ, a slot mix-up would not compile.
    return newInstance(promoCodesServiceProvider.get(), apiClientConfigProvider.get(), userLocalSourceProvider.get());
  }

  public static PromoCodesRepositoryImpl_Factory create(
      Provider<PromoCodesService> promoCodesServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<UserLocalSource> userLocalSourceProvider) {
    return new PromoCodesRepositoryImpl_Factory(promoCodesServiceProvider, apiClientConfigProvider, userLocalSourceProvider);
  }

  public static PromoCodesRepositoryImpl newInstance(PromoCodesService promoCodesService,
      ApiClientConfig apiClientConfig, UserLocalSource userLocalSource) {
    return new PromoCodesRepositoryImpl(promoCodesService, apiClientConfig, userLocalSource);
  }
}
