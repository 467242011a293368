/*
 * Yields an EpisodesService from Retrofit. Note the plural method name provideEpisodesServices,
 * which must match the NetworkModule method it calls. get resolves Retrofit from its provider and
 * delegates through that static method, which null-checks the module's result. Nothing besides the
 * provider is stored between calls.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.requests.EpisodesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideEpisodesServicesFactory implements Factory<EpisodesService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideEpisodesServicesFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EpisodesService get() {
    return provideEpisodesServices(retrofitProvider.get());
  }

  public static NetworkModule_ProvideEpisodesServicesFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideEpisodesServicesFactory(retrofitProvider);
  }

  public static EpisodesService provideEpisodesServices(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideEpisodesServices(retrofit));
  }
}
