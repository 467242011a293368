/*
 * Supplies the OnboardingRepository binding by resolving an OnboardingService and an
 * ApiClientConfig from their providers and passing both to
 * NetworkModule.provideOnboardingRepository. Instances come only from create(), since the
 * constructor is private, and the factory keeps no state beyond the two providers.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.requests.OnboardingService;
import com.ralvofen.kinolenta.domain.repositories.OnboardingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideOnboardingRepositoryFactory implements Factory<OnboardingRepository> {
  private final Provider<OnboardingService> onboardingServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private NetworkModule_ProvideOnboardingRepositoryFactory(
      Provider<OnboardingService> onboardingServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider) {
    this.onboardingServiceProvider = onboardingServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
  }

  @Override
  public OnboardingRepository get() {
    // Both providers are queried on every call, and the result is not stored in this factory.
    return provideOnboardingRepository(onboardingServiceProvider.get(), apiClientConfigProvider.get());
  }

  public static NetworkModule_ProvideOnboardingRepositoryFactory create(
      Provider<OnboardingService> onboardingServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider) {
    return new NetworkModule_ProvideOnboardingRepositoryFactory(onboardingServiceProvider, apiClientConfigProvider);
  }

  public static OnboardingRepository provideOnboardingRepository(
      OnboardingService onboardingService, ApiClientConfig apiClientConfig) {
    // A null from the module becomes a NullPointerException here rather than being passed on to
    // the caller.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOnboardingRepository(onboardingService, apiClientConfig));
  }
}
