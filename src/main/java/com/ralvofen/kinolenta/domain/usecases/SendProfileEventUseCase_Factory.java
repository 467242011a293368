/*
 * Supplies SendProfileEventUseCase objects to Dagger from six dependencies: the local auth source,
 * the user, banners and onboarding repositories, the API client config and an
 * InitCommonEventDataUseCase. create stores one provider per dependency, and get resolves all six
 * and passes them to newInstance, which alone calls the constructor. Because one dependency is
 * itself a use case, building this object also builds or fetches that use case through its own
 * provider.
 */
package com.ralvofen.kinolenta.domain.usecases;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.repositories.local.AuthLocalSource;
import com.ralvofen.kinolenta.domain.repositories.BannersRepository;
import com.ralvofen.kinolenta.domain.repositories.OnboardingRepository;
import com.ralvofen.kinolenta.domain.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SendProfileEventUseCase_Factory implements Factory<SendProfileEventUseCase> {
  private final Provider<AuthLocalSource> authLocalSourceProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<BannersRepository> bannersRepositoryProvider;

  private final Provider<OnboardingRepository> onboardingRepositoryProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  /**
   * This provider yields another use case rather than a repository, so resolving it may in turn
   * resolve that use case's own dependencies.
   */
  private final Provider<InitCommonEventDataUseCase> initCommonEventDataUseCaseProvider;

  private SendProfileEventUseCase_Factory(Provider<AuthLocalSource> authLocalSourceProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<BannersRepository> bannersRepositoryProvider,
      Provider<OnboardingRepository> onboardingRepositoryProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<InitCommonEventDataUseCase> initCommonEventDataUseCaseProvider) {
    this.authLocalSourceProvider = authLocalSourceProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.bannersRepositoryProvider = bannersRepositoryProvider;
    this.onboardingRepositoryProvider = onboardingRepositoryProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.initCommonEventDataUseCaseProvider = initCommonEventDataUseCaseProvider;
  }

  @Override
  public SendProfileEventUseCase get() {
    // The six values are fetched left to right in the constructor's parameter order, and each call
    // yields a new use case. Adding a dependency means extending this call, create, the
    // constructor and newInstance together.
    return newInstance(authLocalSourceProvider.get(), userRepositoryProvider.get(), bannersRepositoryProvider.get(), onboardingRepositoryProvider.get(), apiClientConfigProvider.get(), initCommonEventDataUseCaseProvider.get());
  }

  public static SendProfileEventUseCase_Factory create(
      Provider<AuthLocalSource> authLocalSourceProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<BannersRepository> bannersRepositoryProvider,
      Provider<OnboardingRepository> onboardingRepositoryProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<InitCommonEventDataUseCase> initCommonEventDataUseCaseProvider) {
    return new SendProfileEventUseCase_Factory(authLocalSourceProvider, userRepositoryProvider, bannersRepositoryProvider, onboardingRepositoryProvider, apiClientConfigProvider, initCommonEventDataUseCaseProvider);
  }

  public static SendProfileEventUseCase newInstance(AuthLocalSource authLocalSource,
      UserRepository userRepository, BannersRepository bannersRepository,
      OnboardingRepository onboardingRepository, ApiClientConfig apiClientConfig,
      InitCommonEventDataUseCase initCommonEventDataUseCase) {
    // Direct construction path that skips the providers, for a caller that already holds all six
    // dependencies.
    return new SendProfileEventUseCase(authLocalSource, userRepository, bannersRepository, onboardingRepository, apiClientConfig, initCommonEventDataUseCase);
  }
}
