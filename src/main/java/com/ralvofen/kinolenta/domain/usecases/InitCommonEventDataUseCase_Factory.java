/*
 * Builds InitCommonEventDataUseCase objects from a user repository and an API client config;
 * create stores a provider for each, and get resolves them in that order and forwards both to
 * newInstance.
 */
package com.ralvofen.kinolenta.domain.usecases;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.domain.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InitCommonEventDataUseCase_Factory implements Factory<InitCommonEventDataUseCase> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private InitCommonEventDataUseCase_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<ApiClientConfig> apiClientConfigProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
  }

  /**
   * Both dependencies are looked up afresh on every call, and a new use case is constructed each
   * time.
   */
  @Override
  public InitCommonEventDataUseCase get() {
    return newInstance(userRepositoryProvider.get(), apiClientConfigProvider.get());
  }

  public static InitCommonEventDataUseCase_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<ApiClientConfig> apiClientConfigProvider) {
    return new InitCommonEventDataUseCase_Factory(userRepositoryProvider, apiClientConfigProvider);
  }

  /**
   * Takes its arguments in the same order get uses: user repository, then API client config.
   */
  public static InitCommonEventDataUseCase newInstance(UserRepository userRepository,
      ApiClientConfig apiClientConfig) {
    return new InitCommonEventDataUseCase(userRepository, apiClientConfig);
  }
}
