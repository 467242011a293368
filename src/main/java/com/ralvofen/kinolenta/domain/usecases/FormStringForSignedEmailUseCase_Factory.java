/*
 * Provides FormStringForSignedEmailUseCase objects, each built from a user repository and an API
 * client config that are fetched from providers when get runs and forwarded by newInstance to the
 * constructor.
 */
package com.ralvofen.kinolenta.domain.usecases;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.domain.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FormStringForSignedEmailUseCase_Factory implements Factory<FormStringForSignedEmailUseCase> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  /**
   * Only create calls this constructor; it keeps the two providers as final fields and performs no
   * lookups of its own.
   */
  private FormStringForSignedEmailUseCase_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<ApiClientConfig> apiClientConfigProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
  }

  @Override
  public FormStringForSignedEmailUseCase get() {
    return newInstance(userRepositoryProvider.get(), apiClientConfigProvider.get());
  }

  public static FormStringForSignedEmailUseCase_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<ApiClientConfig> apiClientConfigProvider) {
    return new FormStringForSignedEmailUseCase_Factory(userRepositoryProvider, apiClientConfigProvider);
  }

  /**
   * Same construction as get without the providers, keeping the order user repository first and
   * API client config second.
   */
  public static FormStringForSignedEmailUseCase newInstance(UserRepository userRepository,
      ApiClientConfig apiClientConfig) {
    return new FormStringForSignedEmailUseCase(userRepository, apiClientConfig);
  }
}
