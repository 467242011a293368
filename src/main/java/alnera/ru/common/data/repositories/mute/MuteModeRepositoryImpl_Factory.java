/*
 * Builds MuteModeRepositoryImpl objects from the local and remote mute sources, a Function0<Long>
 * and a Boolean flag. get() resolves the four providers and calls newInstance. Because newInstance
 * takes a primitive boolean, the flag is unboxed before the constructor runs.
 */
package alnera.ru.common.data.repositories.mute;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlin.jvm.functions.Function0;

public final class MuteModeRepositoryImpl_Factory implements Factory<MuteModeRepositoryImpl> {
  /**
   * The factory stores providers for the two sources rather than the sources themselves, so the
   * sources are obtained at get() time and not when the factory is built.
   */
  private final Provider<MuteModeLocalSource> muteModeLocalSourceProvider;

  private final Provider<MuteModeRemoteSource> muteModeRemoteSourceProvider;

  private final Provider<Function0<Long>> installTsProvider;

  /**
   * The flag is a boxed Boolean so that a Provider can hold it. newInstance takes a boolean, so
   * direct callers of newInstance pass a primitive and cannot pass null.
   */
  private final Provider<Boolean> isValvoroEnabledProvider;

  private MuteModeRepositoryImpl_Factory(
      Provider<MuteModeLocalSource> muteModeLocalSourceProvider,
      Provider<MuteModeRemoteSource> muteModeRemoteSourceProvider,
      Provider<Function0<Long>> installTsProvider, Provider<Boolean> isValvoroEnabledProvider) {
    this.muteModeLocalSourceProvider = muteModeLocalSourceProvider;
    this.muteModeRemoteSourceProvider = muteModeRemoteSourceProvider;
    this.installTsProvider = installTsProvider;
    this.isValvoroEnabledProvider = isValvoroEnabledProvider;
  }

  @Override
  public MuteModeRepositoryImpl get() {
    // Unboxes the Boolean into newInstance's boolean parameter, so a null from
    // isValvoroEnabledProvider throws NullPointerException here.
    return newInstance(muteModeLocalSourceProvider.get(), muteModeRemoteSourceProvider.get(), installTsProvider.get(), isValvoroEnabledProvider.get());
  }

  public static MuteModeRepositoryImpl_Factory create(
      Provider<MuteModeLocalSource> muteModeLocalSourceProvider,
      Provider<MuteModeRemoteSource> muteModeRemoteSourceProvider,
      Provider<Function0<Long>> installTsProvider, Provider<Boolean> isValvoroEnabledProvider) {
    return new MuteModeRepositoryImpl_Factory(muteModeLocalSourceProvider, muteModeRemoteSourceProvider, installTsProvider, isValvoroEnabledProvider);
  }

  public static MuteModeRepositoryImpl newInstance(MuteModeLocalSource muteModeLocalSource,
      MuteModeRemoteSource muteModeRemoteSource, Function0<Long> installTs,
      boolean isValvoroEnabled) {
    return new MuteModeRepositoryImpl(muteModeLocalSource, muteModeRemoteSource, installTs, isValvoroEnabled);
  }
}
