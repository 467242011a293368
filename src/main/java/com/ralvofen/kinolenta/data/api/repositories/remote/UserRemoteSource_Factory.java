/*
 * Supplies UserRemoteSource objects that combine the user service, the client configuration, the
 * auth local source and the auth service. create records the four providers. get resolves them in
 * the constructor's parameter order, and newInstance calls the constructor with the results.
 * Nothing is cached here, so each get call builds a new remote source from freshly requested
 * dependencies.
 */
package com.ralvofen.kinolenta.data.api.repositories.remote;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.repositories.local.AuthLocalSource;
import com.ralvofen.kinolenta.data.api.requests.AuthService;
import com.ralvofen.kinolenta.data.api.requests.UserService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserRemoteSource_Factory implements Factory<UserRemoteSource> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private final Provider<AuthLocalSource> authLocalSourceProvider;

  private final Provider<AuthService> authServiceProvider;

  private UserRemoteSource_Factory(Provider<UserService> userServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<AuthLocalSource> authLocalSourceProvider,
      Provider<AuthService> authServiceProvider) {
    this.userServiceProvider = userServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.authLocalSourceProvider = authLocalSourceProvider;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public UserRemoteSource get() {
    // If any of the four provider calls throws, construction is abandoned and the exception
    // reaches the caller of get. The UserRemoteSource constructor fixes the argument order.
    return newInstance(userServiceProvider.get(), apiClientConfigProvider.get(), authLocalSourceProvider.get(), authServiceProvider.get());
  }

  public static UserRemoteSource_Factory create(Provider<UserService> userServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<AuthLocalSource> authLocalSourceProvider,
      Provider<AuthService> authServiceProvider) {
    return new UserRemoteSource_Factory(userServiceProvider, apiClientConfigProvider, authLocalSourceProvider, authServiceProvider);
  }

  /**
   * Builds the remote source directly from resolved values, without going through providers.
   */
  public static UserRemoteSource newInstance(UserService userService,
      ApiClientConfig apiClientConfig, AuthLocalSource authLocalSource, AuthService authService) {
    return new UserRemoteSource(userService, apiClientConfig, authLocalSource, authService);
  }
}
