/*
 * Builds MuteModeRemoteSource objects from a MuteModeService, an ApiClientConfig and a
 * Function0<Long>. get() resolves all three providers and forwards them through newInstance to the
 * constructor.
 */
package alnera.ru.common.data.repositories.mute;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlin.jvm.functions.Function0;

import alnera.ru.common.data.api.ApiClientConfig;
import alnera.ru.common.data.api.request.mute.MuteModeService;

public final class MuteModeRemoteSource_Factory implements Factory<MuteModeRemoteSource> {
  private final Provider<MuteModeService> muteModeServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  /**
   * This has the same Function0<Long> type as the installTs provider in
   * MuteModeLocalSource_Factory; each factory stores whichever provider its create() receives.
   */
  private final Provider<Function0<Long>> installTsProvider;

  private MuteModeRemoteSource_Factory(Provider<MuteModeService> muteModeServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<Function0<Long>> installTsProvider) {
    this.muteModeServiceProvider = muteModeServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.installTsProvider = installTsProvider;
  }

  /**
   * Each call returns a new MuteModeRemoteSource, since newInstance always constructs one; the
   * function from installTsProvider is handed over without being invoked.
   */
  @Override
  public MuteModeRemoteSource get() {
    return newInstance(muteModeServiceProvider.get(), apiClientConfigProvider.get(), installTsProvider.get());
  }

  public static MuteModeRemoteSource_Factory create(
      Provider<MuteModeService> muteModeServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<Function0<Long>> installTsProvider) {
    return new MuteModeRemoteSource_Factory(muteModeServiceProvider, apiClientConfigProvider, installTsProvider);
  }

  public static MuteModeRemoteSource newInstance(MuteModeService muteModeService,
      ApiClientConfig apiClientConfig, Function0<Long> installTs) {
    return new MuteModeRemoteSource(muteModeService, apiClientConfig, installTs);
  }
}
