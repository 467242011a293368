/*
 * Delivers a HistoryService built from Retrofit. get asks the stored provider for Retrofit and
 * hands it to provideHistoryService. That method forwards it to NetworkModule and throws if null
 * comes back. Beyond the provider the factory holds nothing, so every get goes through the module
 * again.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.requests.HistoryService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideHistoryServiceFactory implements Factory<HistoryService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideHistoryServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HistoryService get() {
    return provideHistoryService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideHistoryServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideHistoryServiceFactory(retrofitProvider);
  }

  public static HistoryService provideHistoryService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideHistoryService(retrofit));
  }
}
