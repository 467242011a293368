/*
 * Supplies the SettingsRepository from an Android Context and a String used as the default locale.
 * Both are resolved from their providers on each get() and passed to
 * NetworkModule.provideSettingsRepository.
 */
package com.ralvofen.kinolenta.di;

import android.content.Context;

import com.ralvofen.kinolenta.domain.repositories.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideSettingsRepositoryFactory implements Factory<SettingsRepository> {
  private final Provider<Context> contextProvider;

  /**
   * Typed only as String, so its value is whatever the provider given to create() returns; nothing
   * here checks its format.
   */
  private final Provider<String> defaultLocaleProvider;

  private NetworkModule_ProvideSettingsRepositoryFactory(Provider<Context> contextProvider,
      Provider<String> defaultLocaleProvider) {
    this.contextProvider = contextProvider;
    this.defaultLocaleProvider = defaultLocaleProvider;
  }

  @Override
  public SettingsRepository get() {
    return provideSettingsRepository(contextProvider.get(), defaultLocaleProvider.get());
  }

  public static NetworkModule_ProvideSettingsRepositoryFactory create(
      Provider<Context> contextProvider, Provider<String> defaultLocaleProvider) {
    return new NetworkModule_ProvideSettingsRepositoryFactory(contextProvider, defaultLocaleProvider);
  }

  public static SettingsRepository provideSettingsRepository(Context context,
      String defaultLocale) {
    // The module's result is checked for null before it is returned.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSettingsRepository(context, defaultLocale));
  }
}
