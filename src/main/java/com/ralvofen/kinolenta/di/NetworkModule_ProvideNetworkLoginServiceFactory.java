/*
 * Supplies a NetworkLoginService to the dependency graph: each get() asks the Retrofit provider
 * for an instance and passes it to NetworkModule, whose result must be non-null.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.requests.NetworkLoginService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideNetworkLoginServiceFactory implements Factory<NetworkLoginService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideNetworkLoginServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NetworkLoginService get() {
    // A Retrofit is requested on every call and nothing is cached here, so each get() goes through
    // the module again.
    return provideNetworkLoginService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideNetworkLoginServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideNetworkLoginServiceFactory(retrofitProvider);
  }

  public static NetworkLoginService provideNetworkLoginService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideNetworkLoginService(retrofit));
  }
}
