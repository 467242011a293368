/*
 * Dagger factory for SettingsRepositoryImpl, which needs an Android Context and a default locale
 * string; both come from providers that are resolved on each get call.
 */
package com.ralvofen.kinolenta.data.api.repositories;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsRepositoryImpl_Factory implements Factory<SettingsRepositoryImpl> {
  private final Provider<Context> contextProvider;

  /**
   * Typed only as String, so nothing here checks the value's format; SettingsRepositoryImpl
   * receives whatever the binding supplies.
   */
  private final Provider<String> defaultLocaleProvider;

  private SettingsRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<String> defaultLocaleProvider) {
    this.contextProvider = contextProvider;
    this.defaultLocaleProvider = defaultLocaleProvider;
  }

  @Override
  public SettingsRepositoryImpl get() {
    return newInstance(contextProvider.get(), defaultLocaleProvider.get());
  }

  public static SettingsRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<String> defaultLocaleProvider) {
    return new SettingsRepositoryImpl_Factory(contextProvider, defaultLocaleProvider);
  }

  /**
   * Plain constructor path that takes the context and the locale directly.
   */
  public static SettingsRepositoryImpl newInstance(Context context, String defaultLocale) {
    return new SettingsRepositoryImpl(context, defaultLocale);
  }
}
