/*
 * Supplies the API URL string that NetworkModule.provideApiUrl derives from the AppConfig resolved
 * on each get call. A null URL makes checkNotNullFromProvides throw instead of being returned.
 */
package com.ralvofen.kinolenta.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideApiUrlFactory implements Factory<String> {
  private final Provider<AppConfig> appConfigProvider;

  private NetworkModule_ProvideApiUrlFactory(Provider<AppConfig> appConfigProvider) {
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public String get() {
    return provideApiUrl(appConfigProvider.get());
  }

  public static NetworkModule_ProvideApiUrlFactory create(Provider<AppConfig> appConfigProvider) {
    return new NetworkModule_ProvideApiUrlFactory(appConfigProvider);
  }

  /**
   * Can be called without a factory when an AppConfig is already at hand.
   */
  public static String provideApiUrl(AppConfig appConfig) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApiUrl(appConfig));
  }
}
