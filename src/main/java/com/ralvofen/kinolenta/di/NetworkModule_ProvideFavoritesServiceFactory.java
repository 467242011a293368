/*
 * Creates a FavoritesService from Retrofit. get obtains Retrofit through the single stored
 * provider and forwards it to provideFavoritesService. That method calls NetworkModule and throws
 * rather than return null. The factory keeps no service between calls, so repeated get calls
 * repeat the module call.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.requests.FavoritesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideFavoritesServiceFactory implements Factory<FavoritesService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideFavoritesServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FavoritesService get() {
    return provideFavoritesService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideFavoritesServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideFavoritesServiceFactory(retrofitProvider);
  }

  public static FavoritesService provideFavoritesService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideFavoritesService(retrofit));
  }
}
