/*
 * Dagger factory for LanguageRepositoryImpl, built from a language service and the client config,
 * both obtained through providers held in final fields.
 */
package com.ralvofen.kinolenta.data.api.repositories;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.requests.LanguageService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LanguageRepositoryImpl_Factory implements Factory<LanguageRepositoryImpl> {
  private final Provider<LanguageService> languageServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private LanguageRepositoryImpl_Factory(Provider<LanguageService> languageServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider) {
    this.languageServiceProvider = languageServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
  }

  @Override
  public LanguageRepositoryImpl get() {
    // Resolution happens here rather than in the constructor, so creating the factory does not
    // build the service or the config; each call yields a new repository.
    return newInstance(languageServiceProvider.get(), apiClientConfigProvider.get());
  }

  public static LanguageRepositoryImpl_Factory create(
      Provider<LanguageService> languageServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider) {
    return new LanguageRepositoryImpl_Factory(languageServiceProvider, apiClientConfigProvider);
  }

  /**
   * Direct constructor call for callers that already hold both dependencies.
   */
  public static LanguageRepositoryImpl newInstance(LanguageService languageService,
      ApiClientConfig apiClientConfig) {
    return new LanguageRepositoryImpl(languageService, apiClientConfig);
  }
}
