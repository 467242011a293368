/*
 * Produces a CollectionsService from Retrofit. get fetches a Retrofit instance from the stored
 * provider and passes it to provideCollectionsService. That method forwards it to NetworkModule
 * and wraps the answer in a null check that throws if the module returns null. The factory caches
 * nothing, so each get asks the module again.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.requests.CollectionsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideCollectionsServiceFactory implements Factory<CollectionsService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideCollectionsServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CollectionsService get() {
    return provideCollectionsService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideCollectionsServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideCollectionsServiceFactory(retrofitProvider);
  }

  public static CollectionsService provideCollectionsService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCollectionsService(retrofit));
  }
}
