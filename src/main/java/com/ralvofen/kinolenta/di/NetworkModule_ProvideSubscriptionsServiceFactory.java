/*
 * Supplies a SubscriptionsService by passing the Retrofit from its provider to
 * NetworkModule.provideSubscriptionsService and rejecting a null result.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.requests.SubscriptionsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideSubscriptionsServiceFactory implements Factory<SubscriptionsService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideSubscriptionsServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SubscriptionsService get() {
    // The Retrofit provider is queried on every call, and nothing is cached in this factory.
    return provideSubscriptionsService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideSubscriptionsServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideSubscriptionsServiceFactory(retrofitProvider);
  }

  public static SubscriptionsService provideSubscriptionsService(Retrofit retrofit) {
    // This can be called directly with a Retrofit already in hand, bypassing the provider.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSubscriptionsService(retrofit));
  }
}
