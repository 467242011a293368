/*
 * Produces a LinksService from Retrofit, which the LinksRepository factory takes as its first
 * input. get obtains Retrofit from the stored provider and passes it through the static provide
 * method. That method delegates to NetworkModule and throws on a null result. No service is cached
 * here.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.requests.LinksService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideLinksServiceFactory implements Factory<LinksService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideLinksServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LinksService get() {
    return provideLinksService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideLinksServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideLinksServiceFactory(retrofitProvider);
  }

  public static LinksService provideLinksService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideLinksService(retrofit));
  }
}
