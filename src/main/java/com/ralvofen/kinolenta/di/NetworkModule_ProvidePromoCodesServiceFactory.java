/*
 * Supplies a PromoCodesService by handing the Retrofit from its provider to
 * NetworkModule.providePromoCodesService and rejecting a null result.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.requests.PromoCodesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidePromoCodesServiceFactory implements Factory<PromoCodesService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidePromoCodesServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PromoCodesService get() {
    // The Retrofit provider is consulted on each get(), and this factory adds no caching of its
    // own.
    return providePromoCodesService(retrofitProvider.get());
  }

  public static NetworkModule_ProvidePromoCodesServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidePromoCodesServiceFactory(retrofitProvider);
  }

  public static PromoCodesService providePromoCodesService(Retrofit retrofit) {
    // Callers that already hold a Retrofit can call this directly and skip the provider.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePromoCodesService(retrofit));
  }
}
