/*
 * Supplies a UserRepository by passing six inputs to NetworkModule.INSTANCE.provideUserRepository:
 * the user local and remote sources, the AuthLocalSource, the API client config, a UserService and
 * a RewardsService. create stores the providers, and each get resolves all of them and null-checks
 * the result through Preconditions.checkNotNullFromProvides. The static provideUserRepository
 * skips the providers for callers that already hold the objects.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.repositories.local.AuthLocalSource;
import com.ralvofen.kinolenta.data.api.repositories.local.UserLocalSource;
import com.ralvofen.kinolenta.data.api.repositories.remote.UserRemoteSource;
import com.ralvofen.kinolenta.data.api.requests.RewardsService;
import com.ralvofen.kinolenta.data.api.requests.UserService;
import com.ralvofen.kinolenta.domain.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  /**
   * The UserRemoteSource arrives through its own provider, while AuthLocalSource, ApiClientConfig
   * and UserService are also passed here directly. Whether the repository and the remote source
   * see the same instances depends on how those providers are scoped; this class caches nothing.
   */
  private final Provider<UserLocalSource> userLocalSourceProvider;

  private final Provider<UserRemoteSource> userRemoteSourceProvider;

  private final Provider<AuthLocalSource> authLocalSourceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<RewardsService> rewardsServiceProvider;

  /**
   * Private; create is the only way in, and it passes the providers through without checks.
   */
  private NetworkModule_ProvideUserRepositoryFactory(
      Provider<UserLocalSource> userLocalSourceProvider,
      Provider<UserRemoteSource> userRemoteSourceProvider,
      Provider<AuthLocalSource> authLocalSourceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<UserService> userServiceProvider,
      Provider<RewardsService> rewardsServiceProvider) {
    this.userLocalSourceProvider = userLocalSourceProvider;
    this.userRemoteSourceProvider = userRemoteSourceProvider;
    this.authLocalSourceProvider = authLocalSourceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.userServiceProvider = userServiceProvider;
    this.rewardsServiceProvider = rewardsServiceProvider;
  }

  /**
   * Providers are queried in parameter order, userLocalSourceProvider first and
   * rewardsServiceProvider last. Each call makes a fresh module call, so repeated get calls may
   * return different repository objects unless the factory is wrapped for single-instance use.
   */
  @Override
  public UserRepository get() {
    return Preconditions.checkNotNullFromProvides(
        NetworkModule.INSTANCE.provideUserRepository(
            userLocalSourceProvider.get(),
            userRemoteSourceProvider.get(),
            authLocalSourceProvider.get(),
            apiClientConfigProvider.get(),
            userServiceProvider.get(),
            rewardsServiceProvider.get()));
  }

  public static NetworkModule_ProvideUserRepositoryFactory create(
      Provider<UserLocalSource> userLocalSourceProvider,
      Provider<UserRemoteSource> userRemoteSourceProvider,
      Provider<AuthLocalSource> authLocalSourceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<UserService> userServiceProvider,
      Provider<RewardsService> rewardsServiceProvider) {
    return new NetworkModule_ProvideUserRepositoryFactory(
        userLocalSourceProvider,
        userRemoteSourceProvider,
        authLocalSourceProvider,
        apiClientConfigProvider,
        userServiceProvider,
        rewardsServiceProvider);
  }

  public static UserRepository provideUserRepository(UserLocalSource userLocalSource,
      UserRemoteSource userRemoteSource, AuthLocalSource authLocalSource,
      ApiClientConfig apiClientConfig, UserService userService,
      RewardsService rewardsService) {
    return Preconditions.checkNotNullFromProvides(
        NetworkModule.INSTANCE.provideUserRepository(userLocalSource, userRemoteSource, authLocalSource, apiClientConfig, userService, rewardsService));
  }
}
