/*
 * Supplies the AdsRepository binding by delegating to NetworkModule.provideAdsInfoRepository with
 * a resolved RewardsService and ApiClientConfig. get resolves both providers on each call and
 * passes them to the static provideAdsInfoRepository. That method calls the module's single
 * INSTANCE and rejects a null result.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.requests.RewardsService;
import com.ralvofen.kinolenta.domain.repositories.AdsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideAdsInfoRepositoryFactory implements Factory<AdsRepository> {
  private final Provider<RewardsService> rewardsServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private NetworkModule_ProvideAdsInfoRepositoryFactory(
      Provider<RewardsService> rewardsServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider) {
    this.rewardsServiceProvider = rewardsServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
  }

  @Override
  public AdsRepository get() {
    return provideAdsInfoRepository(rewardsServiceProvider.get(), apiClientConfigProvider.get());
  }

  public static NetworkModule_ProvideAdsInfoRepositoryFactory create(
      Provider<RewardsService> rewardsServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider) {
    return new NetworkModule_ProvideAdsInfoRepositoryFactory(rewardsServiceProvider, apiClientConfigProvider);
  }

  public static AdsRepository provideAdsInfoRepository(RewardsService rewardsService,
      ApiClientConfig apiClientConfig) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // consumers of this AdsRepository binding never receive null from it.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAdsInfoRepository(rewardsService, apiClientConfig));
  }
}
