/*
 * Dagger factory for OnboardingRepositoryImpl: create captures one provider for the onboarding
 * service and one for the client config, and get turns them into a new repository on each call.
 */
package com.ralvofen.kinolenta.data.api.repositories;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.requests.OnboardingService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OnboardingRepositoryImpl_Factory implements Factory<OnboardingRepositoryImpl> {
  private final Provider<OnboardingService> onboardingServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  /**
   * Private, leaving create as the single entry point for building this factory.
   */
  private OnboardingRepositoryImpl_Factory(Provider<OnboardingService> onboardingServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider) {
    this.onboardingServiceProvider = onboardingServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
  }

  @Override
  public OnboardingRepositoryImpl get() {
    // The service is resolved first, then the config, matching the constructor's parameter order.
    return newInstance(onboardingServiceProvider.get(), apiClientConfigProvider.get());
  }

  public static OnboardingRepositoryImpl_Factory create(
      Provider<OnboardingService> onboardingServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider) {
    return new OnboardingRepositoryImpl_Factory(onboardingServiceProvider, apiClientConfigProvider);
  }

  /**
   * Bypasses the providers entirely when both dependencies are already available.
   */
  public static OnboardingRepositoryImpl newInstance(OnboardingService onboardingService,
      ApiClientConfig apiClientConfig) {
    return new OnboardingRepositoryImpl(onboardingService, apiClientConfig);
  }
}
