/*
 * Builds a LanguageRepository from four inputs: an Android Context, a LanguageService, an
 * ApiClientConfig and a String used as the default language. get draws one value from each
 * provider in that order and passes them to the static provide method. That method forwards them
 * to NetworkModule and throws if the module returns null. The factory keeps only the four
 * providers and caches no repository.
 */
package com.ralvofen.kinolenta.di;

import android.content.Context;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.requests.LanguageService;
import com.ralvofen.kinolenta.domain.repositories.LanguageRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideLanguageRepositoryFactory implements Factory<LanguageRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<LanguageService> languageServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  /**
   * Passed to the module as defaultLanguage. This factory does not check it; only the repository
   * that comes back is null-checked.
   */
  private final Provider<String> defaultLanguageProvider;

  private NetworkModule_ProvideLanguageRepositoryFactory(Provider<Context> contextProvider,
      Provider<LanguageService> languageServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<String> defaultLanguageProvider) {
    this.contextProvider = contextProvider;
    this.languageServiceProvider = languageServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.defaultLanguageProvider = defaultLanguageProvider;
  }

  @Override
  public LanguageRepository get() {
    // Java evaluates these arguments left to right: Context, service, config, then default
    // language. A provider that throws stops the call before the later ones run.
    return provideLanguageRepository(contextProvider.get(), languageServiceProvider.get(), apiClientConfigProvider.get(), defaultLanguageProvider.get());
  }

  public static NetworkModule_ProvideLanguageRepositoryFactory create(
      Provider<Context> contextProvider, Provider<LanguageService> languageServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<String> defaultLanguageProvider) {
    return new NetworkModule_ProvideLanguageRepositoryFactory(contextProvider, languageServiceProvider, apiClientConfigProvider, defaultLanguageProvider);
  }

  /**
   * Public and static, so callers that already hold all four values can get the same null-checked
   * result without building a factory.
   */
  public static LanguageRepository provideLanguageRepository(Context context,
      LanguageService languageService, ApiClientConfig apiClientConfig, String defaultLanguage) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideLanguageRepository(context, languageService, apiClientConfig, defaultLanguage));
  }
}
