/*
 * Builds UserRepositoryImpl instances for Dagger from six providers: remote and local user
 * sources, the auth local source, the client configuration, and the user and rewards services.
 * create captures the providers without calling them. get resolves all six in constructor order
 * and passes the values to newInstance, which invokes the constructor. Nothing here holds the
 * result, so each get call produces a new repository.
 */
package com.ralvofen.kinolenta.data.api.repositories;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.repositories.local.AuthLocalSource;
import com.ralvofen.kinolenta.data.api.repositories.local.UserLocalSource;
import com.ralvofen.kinolenta.data.api.repositories.remote.UserRemoteSource;
import com.ralvofen.kinolenta.data.api.requests.RewardsService;
import com.ralvofen.kinolenta.data.api.requests.UserService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserRepositoryImpl_Factory implements Factory<UserRepositoryImpl> {
  private final Provider<UserRemoteSource> userRemoteSourceProvider;

  private final Provider<UserLocalSource> userLocalSourceProvider;

  private final Provider<AuthLocalSource> authLocalSourceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<RewardsService> rewardsServiceProvider;

  private UserRepositoryImpl_Factory(Provider<UserRemoteSource> userRemoteSourceProvider,
      Provider<UserLocalSource> userLocalSourceProvider,
      Provider<AuthLocalSource> authLocalSourceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<UserService> userServiceProvider,
      Provider<RewardsService> rewardsServiceProvider) {
    this.userRemoteSourceProvider = userRemoteSourceProvider;
    this.userLocalSourceProvider = userLocalSourceProvider;
    this.authLocalSourceProvider = authLocalSourceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.userServiceProvider = userServiceProvider;
    this.rewardsServiceProvider = rewardsServiceProvider;
  }

  @Override
  public UserRepositoryImpl get() {
    // Each call to get triggers get on all six providers, so a provider that returns a new object
    // each time gives every repository its own copy of that dependency. The argument order follows
    // UserRepositoryImpl's constructor parameters.
    return newInstance(userRemoteSourceProvider.get(), userLocalSourceProvider.get(), authLocalSourceProvider.get(), apiClientConfigProvider.get(), userServiceProvider.get(), rewardsServiceProvider.get());
  }

  /**
   * Nothing is resolved here; a failing provider surfaces only when get is later called.
   */
  public static UserRepositoryImpl_Factory create(
      Provider<UserRemoteSource> userRemoteSourceProvider,
      Provider<UserLocalSource> userLocalSourceProvider,
      Provider<AuthLocalSource> authLocalSourceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<UserService> userServiceProvider, Provider<RewardsService> rewardsServiceProvider) {
    return new UserRepositoryImpl_Factory(userRemoteSourceProvider, userLocalSourceProvider, authLocalSourceProvider, apiClientConfigProvider, userServiceProvider, rewardsServiceProvider);
  }

  /**
   * Calls the constructor directly for callers that already hold the six resolved dependencies.
   */
  public static UserRepositoryImpl newInstance(UserRemoteSource userRemoteSource,
      UserLocalSource userLocalSource, AuthLocalSource authLocalSource,
      ApiClientConfig apiClientConfig, UserService userService, RewardsService rewardsService) {
    return new UserRepositoryImpl(userRemoteSource, userLocalSource, authLocalSource, apiClientConfig, userService, rewardsService);
  }
}
