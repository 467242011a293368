/*
 * Supplies a UserRemoteSource by passing a UserService, the API client config, the AuthLocalSource
 * and an AuthService to NetworkModule.INSTANCE.provideUserRemoteSource. create stores the four
 * providers, and get resolves them on every call in that order and makes a new module call each
 * time. The static provideUserRemoteSource does the same from objects that are already resolved.
 * Both paths reject a null result from the module.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.repositories.local.AuthLocalSource;
import com.ralvofen.kinolenta.data.api.repositories.remote.UserRemoteSource;
import com.ralvofen.kinolenta.data.api.requests.AuthService;
import com.ralvofen.kinolenta.data.api.requests.UserService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideUserRemoteSourceFactory implements Factory<UserRemoteSource> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private final Provider<AuthLocalSource> authLocalSourceProvider;

  private final Provider<AuthService> authServiceProvider;

  /**
   * Private and reached only through create; the providers are kept unchecked, so a null one fails
   * only when get dereferences it.
   */
  private NetworkModule_ProvideUserRemoteSourceFactory(Provider<UserService> userServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<AuthLocalSource> authLocalSourceProvider,
      Provider<AuthService> authServiceProvider) {
    this.userServiceProvider = userServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.authLocalSourceProvider = authLocalSourceProvider;
    this.authServiceProvider = authServiceProvider;
  }

  /**
   * If any provider throws, the providers after it in argument order are not queried and the
   * module is not called.
   */
  @Override
  public UserRemoteSource get() {
    return Preconditions.checkNotNullFromProvides(
        NetworkModule.INSTANCE.provideUserRemoteSource(
            userServiceProvider.get(),
            apiClientConfigProvider.get(),
            authLocalSourceProvider.get(),
            authServiceProvider.get()));
  }

  public static NetworkModule_ProvideUserRemoteSourceFactory create(
      Provider<UserService> userServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<AuthLocalSource> authLocalSourceProvider,
      Provider<AuthService> authServiceProvider) {
    return new NetworkModule_ProvideUserRemoteSourceFactory(userServiceProvider, apiClientConfigProvider, authLocalSourceProvider, authServiceProvider);
  }

  /**
   * Needs no factory instance, for callers that already hold the four objects directly.
   */
  public static UserRemoteSource provideUserRemoteSource(UserService userService,
      ApiClientConfig apiClientConfig, AuthLocalSource authLocalSource,
      AuthService authService) {
    return Preconditions.checkNotNullFromProvides(
        NetworkModule.INSTANCE.provideUserRemoteSource(userService, apiClientConfig, authLocalSource, authService));
  }
}
