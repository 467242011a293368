/*
 * Produces a CoinPackagesService from the shared Retrofit instance. get fetches Retrofit from its
 * provider on each call and hands it to the static provide method. That method asks NetworkModule
 * for the service and throws rather than return null. Only the Retrofit provider is stored, and no
 * service instance is cached here.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.requests.CoinPackagesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideCoinPackagesServiceFactory implements Factory<CoinPackagesService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideCoinPackagesServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CoinPackagesService get() {
    return provideCoinPackagesService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideCoinPackagesServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideCoinPackagesServiceFactory(retrofitProvider);
  }

  public static CoinPackagesService provideCoinPackagesService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCoinPackagesService(retrofit));
  }
}
