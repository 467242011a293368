/*
 * Creates a GenreService from Retrofit. get takes Retrofit from the stored provider and passes it
 * to the static provide method. That method delegates to NetworkModule and rejects a null result
 * with an exception. The provider is the factory's only state, and no service is cached.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.requests.GenreService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideGenreServiceFactory implements Factory<GenreService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideGenreServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GenreService get() {
    return provideGenreService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideGenreServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideGenreServiceFactory(retrofitProvider);
  }

  public static GenreService provideGenreService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGenreService(retrofit));
  }
}
