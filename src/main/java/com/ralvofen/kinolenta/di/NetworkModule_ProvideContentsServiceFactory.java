/*
 * Yields a ContentsService built from Retrofit. get resolves Retrofit through the stored provider
 * and calls the static provide method, which delegates to NetworkModule and throws when the module
 * hands back null. Apart from that provider the factory has no state, and it does not remember
 * previous results.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.requests.ContentsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideContentsServiceFactory implements Factory<ContentsService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideContentsServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ContentsService get() {
    return provideContentsService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideContentsServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideContentsServiceFactory(retrofitProvider);
  }

  public static ContentsService provideContentsService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideContentsService(retrofit));
  }
}
