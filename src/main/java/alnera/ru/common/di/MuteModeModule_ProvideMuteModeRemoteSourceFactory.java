/*
 * Builds a MuteModeRemoteSource for Dagger. get() pulls a MuteModeService, an ApiClientConfig and
 * an installTs function from their providers, in that order. It passes them to
 * MuteModeModule.provideMuteModeRemoteSource and rejects a null result. The private constructor
 * leaves create() as the only entry point, and the static provide method accepts ready-made
 * values.
 */
package alnera.ru.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlin.jvm.functions.Function0;

import alnera.ru.common.data.api.ApiClientConfig;
import alnera.ru.common.data.api.request.mute.MuteModeService;
import alnera.ru.common.data.repositories.mute.MuteModeRemoteSource;

public final class MuteModeModule_ProvideMuteModeRemoteSourceFactory implements Factory<MuteModeRemoteSource> {
  private final MuteModeModule module;

  private final Provider<MuteModeService> muteModeServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  /**
   * The provider yields a Function0<Long>, not a number. The module receives the function itself,
   * so the Long is read only when the remote source invokes it, not when get() runs.
   */
  private final Provider<Function0<Long>> installTsProvider;

  private MuteModeModule_ProvideMuteModeRemoteSourceFactory(MuteModeModule module,
      Provider<MuteModeService> muteModeServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<Function0<Long>> installTsProvider) {
    this.module = module;
    this.muteModeServiceProvider = muteModeServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.installTsProvider = installTsProvider;
  }

  @Override
  public MuteModeRemoteSource get() {
    // Each call fetches all three dependencies anew and calls the module again. Any reuse of
    // instances depends on the providers passed to create().
    return provideMuteModeRemoteSource(module, muteModeServiceProvider.get(), apiClientConfigProvider.get(), installTsProvider.get());
  }

  public static MuteModeModule_ProvideMuteModeRemoteSourceFactory create(MuteModeModule module,
      Provider<MuteModeService> muteModeServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<Function0<Long>> installTsProvider) {
    return new MuteModeModule_ProvideMuteModeRemoteSourceFactory(module, muteModeServiceProvider, apiClientConfigProvider, installTsProvider);
  }

  public static MuteModeRemoteSource provideMuteModeRemoteSource(MuteModeModule instance,
      MuteModeService muteModeService, ApiClientConfig apiClientConfig,
      Function0<Long> installTs) {
    // A null from the module makes checkNotNullFromProvides throw a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMuteModeRemoteSource(muteModeService, apiClientConfig, installTs));
  }
}
