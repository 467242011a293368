/*
 * Supplies a RewardsService by passing the Retrofit from its provider to
 * NetworkModule.provideRewardsService and rejecting a null result with a NullPointerException.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.requests.RewardsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRewardsServiceFactory implements Factory<RewardsService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideRewardsServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RewardsService get() {
    // No instance is kept between calls; each get() goes back through the Retrofit provider and
    // the module.
    return provideRewardsService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideRewardsServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    // This is the only way to get an instance, since the constructor is private.
    return new NetworkModule_ProvideRewardsServiceFactory(retrofitProvider);
  }

  public static RewardsService provideRewardsService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRewardsService(retrofit));
  }
}
