/*
 * Builds AuthUseCase objects for the dependency graph: create stores three providers, and each
 * later get call pulls a network login repository, a user repository and an app config from them
 * and hands the three to newInstance, which calls the AuthUseCase constructor.
 */
package com.ralvofen.kinolenta.domain.usecases;

import com.ralvofen.kinolenta.di.AppConfig;
import com.ralvofen.kinolenta.domain.repositories.NetworkLoginRepository;
import com.ralvofen.kinolenta.domain.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthUseCase_Factory implements Factory<AuthUseCase> {
  private final Provider<NetworkLoginRepository> networkLoginRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AppConfig> appConfigProvider;

  private AuthUseCase_Factory(Provider<NetworkLoginRepository> networkLoginRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<AppConfig> appConfigProvider) {
    this.networkLoginRepositoryProvider = networkLoginRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.appConfigProvider = appConfigProvider;
  }

  /**
   * Resolves the providers left to right at call time, not when the factory is made, so every call
   * builds a new AuthUseCase; a null provider passed to create fails only here, with a
   * NullPointerException.
   */
  @Override
  public AuthUseCase get() {
    return newInstance(networkLoginRepositoryProvider.get(), userRepositoryProvider.get(), appConfigProvider.get());
  }

  public static AuthUseCase_Factory create(
      Provider<NetworkLoginRepository> networkLoginRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<AppConfig> appConfigProvider) {
    return new AuthUseCase_Factory(networkLoginRepositoryProvider, userRepositoryProvider, appConfigProvider);
  }

  public static AuthUseCase newInstance(NetworkLoginRepository networkLoginRepository,
      UserRepository userRepository, AppConfig appConfig) {
    return new AuthUseCase(networkLoginRepository, userRepository, appConfig);
  }
}
