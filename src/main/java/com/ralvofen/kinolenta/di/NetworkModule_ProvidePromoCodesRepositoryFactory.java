/*
 * Supplies the PromoCodesRepository binding from four inputs: the PromoCodesService, the
 * ApiClientConfig and the two local sources for auth and user data. get() resolves each from its
 * provider and forwards them in a fixed order to NetworkModule.providePromoCodesRepository, and
 * the static overload does the same for values already in hand. The factory holds only its four
 * providers and is made through create().
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.repositories.local.AuthLocalSource;
import com.ralvofen.kinolenta.data.api.repositories.local.UserLocalSource;
import com.ralvofen.kinolenta.data.api.requests.PromoCodesService;
import com.ralvofen.kinolenta.domain.repositories.PromoCodesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvidePromoCodesRepositoryFactory implements Factory<PromoCodesRepository> {
  private final Provider<PromoCodesService> promoCodesServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private final Provider<AuthLocalSource> authLocalSourceProvider;

  private final Provider<UserLocalSource> userLocalSourceProvider;

  /**
   * The constructor only stores the providers; nothing is resolved until get() is called.
   */
  private NetworkModule_ProvidePromoCodesRepositoryFactory(
      Provider<PromoCodesService> promoCodesServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<AuthLocalSource> authLocalSourceProvider,
      Provider<UserLocalSource> userLocalSourceProvider) {
    this.promoCodesServiceProvider = promoCodesServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.authLocalSourceProvider = authLocalSourceProvider;
    this.userLocalSourceProvider = userLocalSourceProvider;
  }

  @Override
  public PromoCodesRepository get() {
    // Arguments evaluate left to right, so the service provider is queried first and the user
    // local source last; an exception from any provider stops the rest.
    return providePromoCodesRepository(promoCodesServiceProvider.get(), apiClientConfigProvider.get(), authLocalSourceProvider.get(), userLocalSourceProvider.get());
  }

  public static NetworkModule_ProvidePromoCodesRepositoryFactory create(
      Provider<PromoCodesService> promoCodesServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<AuthLocalSource> authLocalSourceProvider,
      Provider<UserLocalSource> userLocalSourceProvider) {
    return new NetworkModule_ProvidePromoCodesRepositoryFactory(promoCodesServiceProvider, apiClientConfigProvider, authLocalSourceProvider, userLocalSourceProvider);
  }

  public static PromoCodesRepository providePromoCodesRepository(
      PromoCodesService promoCodesService, ApiClientConfig apiClientConfig,
      AuthLocalSource authLocalSource, UserLocalSource userLocalSource) {
    // The module's return value is checked for null, so a missing repository fails at once with a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePromoCodesRepository(promoCodesService, apiClientConfig, authLocalSource, userLocalSource));
  }
}
