/*
 * Turns the app's Retrofit instance into a BannersService. get asks the Retrofit provider for an
 * instance and passes it to provideBannersService, which forwards it to NetworkModule and throws
 * if the module returns null. The factory stores only the provider and caches nothing between
 * calls.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.requests.BannersService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideBannersServiceFactory implements Factory<BannersService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideBannersServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BannersService get() {
    return provideBannersService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideBannersServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideBannersServiceFactory(retrofitProvider);
  }

  public static BannersService provideBannersService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideBannersService(retrofit));
  }
}
