/*
 * Supplies AuthRemoteSource objects built from an AuthService and an ApiClientConfig. create
 * stores both providers. get resolves them, service first, and newInstance passes them to the
 * constructor, so each get call makes a new remote source.
 */
package com.ralvofen.kinolenta.data.api.repositories.remote;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.requests.AuthService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthRemoteSource_Factory implements Factory<AuthRemoteSource> {
  private final Provider<AuthService> authServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private AuthRemoteSource_Factory(Provider<AuthService> authServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider) {
    this.authServiceProvider = authServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
  }

  @Override
  public AuthRemoteSource get() {
    // Both providers are queried on each call, so the configuration handed over is whatever the
    // config provider returns at that moment.
    return newInstance(authServiceProvider.get(), apiClientConfigProvider.get());
  }

  public static AuthRemoteSource_Factory create(Provider<AuthService> authServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider) {
    return new AuthRemoteSource_Factory(authServiceProvider, apiClientConfigProvider);
  }

  public static AuthRemoteSource newInstance(AuthService authService,
      ApiClientConfig apiClientConfig) {
    return new AuthRemoteSource(authService, apiClientConfig);
  }
}
