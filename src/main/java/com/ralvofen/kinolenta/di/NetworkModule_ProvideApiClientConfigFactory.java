/*
 * Supplies ApiClientConfig by calling NetworkModule.provideApiClientConfig with a Context, the
 * AppConfig, the SettingsRepository and a Function0 that returns the selected language. get
 * resolves the four providers on each call and passes the values to the static
 * provideApiClientConfig. That method forwards to the module instance and rejects null.
 */
package com.ralvofen.kinolenta.di;

import android.content.Context;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.domain.repositories.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlin.jvm.functions.Function0;

public final class NetworkModule_ProvideApiClientConfigFactory implements Factory<ApiClientConfig> {
  private final Provider<Context> contextProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * The provider yields a function, not a string, so the language value is read whenever the
   * function is invoked rather than fixed when the config is built.
   */
  private final Provider<Function0<String>> selectedLanguageProvider;

  private NetworkModule_ProvideApiClientConfigFactory(Provider<Context> contextProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<Function0<String>> selectedLanguageProvider) {
    this.contextProvider = contextProvider;
    this.appConfigProvider = appConfigProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.selectedLanguageProvider = selectedLanguageProvider;
  }

  @Override
  public ApiClientConfig get() {
    return provideApiClientConfig(contextProvider.get(), appConfigProvider.get(), settingsRepositoryProvider.get(), selectedLanguageProvider.get());
  }

  public static NetworkModule_ProvideApiClientConfigFactory create(
      Provider<Context> contextProvider, Provider<AppConfig> appConfigProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<Function0<String>> selectedLanguageProvider) {
    return new NetworkModule_ProvideApiClientConfigFactory(contextProvider, appConfigProvider, settingsRepositoryProvider, selectedLanguageProvider);
  }

  public static ApiClientConfig provideApiClientConfig(Context context, AppConfig appConfig,
      SettingsRepository settingsRepository, Function0<String> selectedLanguage) {
    // A null from the module method raises NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApiClientConfig(context, appConfig, settingsRepository, selectedLanguage));
  }
}
