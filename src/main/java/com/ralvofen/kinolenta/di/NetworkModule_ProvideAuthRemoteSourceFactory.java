/*
 * Supplies AuthRemoteSource through NetworkModule.provideAuthRemoteSource, using a resolved
 * AuthService and ApiClientConfig. Unlike AuthRemoteSource_Factory, which calls the constructor
 * directly with the same two inputs, this route lets the module method build the object, and its
 * result is checked for null. get resolves both providers on each call, in the order the module
 * method expects.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.repositories.remote.AuthRemoteSource;
import com.ralvofen.kinolenta.data.api.requests.AuthService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideAuthRemoteSourceFactory implements Factory<AuthRemoteSource> {
  private final Provider<AuthService> authServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private NetworkModule_ProvideAuthRemoteSourceFactory(Provider<AuthService> authServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider) {
    this.authServiceProvider = authServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
  }

  @Override
  public AuthRemoteSource get() {
    return provideAuthRemoteSource(authServiceProvider.get(), apiClientConfigProvider.get());
  }

  public static NetworkModule_ProvideAuthRemoteSourceFactory create(
      Provider<AuthService> authServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider) {
    return new NetworkModule_ProvideAuthRemoteSourceFactory(authServiceProvider, apiClientConfigProvider);
  }

  public static AuthRemoteSource provideAuthRemoteSource(AuthService authService,
      ApiClientConfig apiClientConfig) {
    // A null return from the module surfaces as NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthRemoteSource(authService, apiClientConfig));
  }
}
