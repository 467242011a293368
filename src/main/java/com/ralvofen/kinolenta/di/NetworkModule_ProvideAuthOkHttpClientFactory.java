/*
 * Supplies an OkHttpClient from NetworkModule.provideAuthOkHttpClient, whose only input is the
 * AppConfig resolved on each get call. The result is checked for null. Nothing here caches the
 * client, so each get call asks the module for one.
 */
package com.ralvofen.kinolenta.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideAuthOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<AppConfig> appConfigProvider;

  private NetworkModule_ProvideAuthOkHttpClientFactory(Provider<AppConfig> appConfigProvider) {
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideAuthOkHttpClient(appConfigProvider.get());
  }

  public static NetworkModule_ProvideAuthOkHttpClientFactory create(
      Provider<AppConfig> appConfigProvider) {
    return new NetworkModule_ProvideAuthOkHttpClientFactory(appConfigProvider);
  }

  public static OkHttpClient provideAuthOkHttpClient(AppConfig appConfig) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthOkHttpClient(appConfig));
  }
}
