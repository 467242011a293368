/*
 * Builds the MuteModeRepository for Dagger. get() gathers a local source, a remote source, an
 * installTs function and the isValvoroEnabled flag from five providers, then passes them to
 * MuteModeModule.provideMuteModeRepository. A null result is rejected. The local and remote
 * sources come from whatever providers were given to create(), which may be the sibling
 * local-source and remote-source factories. The static provide method lets callers run the same
 * module call with values they already hold.
 */
package alnera.ru.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlin.jvm.functions.Function0;

import alnera.ru.common.data.repositories.mute.MuteModeLocalSource;
import alnera.ru.common.data.repositories.mute.MuteModeRemoteSource;
import alnera.ru.common.domain.repositories.MuteModeRepository;

public final class MuteModeModule_ProvideMuteModeRepositoryFactory implements Factory<MuteModeRepository> {
  private final MuteModeModule module;

  private final Provider<MuteModeLocalSource> muteModeLocalSourceProvider;

  private final Provider<MuteModeRemoteSource> muteModeRemoteSourceProvider;

  private final Provider<Function0<Long>> installTsProvider;

  /**
   * The provider yields a boxed Boolean, but provideMuteModeRepository takes a primitive boolean.
   * The value is therefore unboxed on every get().
   */
  private final Provider<Boolean> isValvoroEnabledProvider;

  private MuteModeModule_ProvideMuteModeRepositoryFactory(MuteModeModule module,
      Provider<MuteModeLocalSource> muteModeLocalSourceProvider,
      Provider<MuteModeRemoteSource> muteModeRemoteSourceProvider,
      Provider<Function0<Long>> installTsProvider, Provider<Boolean> isValvoroEnabledProvider) {
    this.module = module;
    this.muteModeLocalSourceProvider = muteModeLocalSourceProvider;
    this.muteModeRemoteSourceProvider = muteModeRemoteSourceProvider;
    this.installTsProvider = installTsProvider;
    this.isValvoroEnabledProvider = isValvoroEnabledProvider;
  }

  @Override
  public MuteModeRepository get() {
    // Arguments are evaluated left to right, so the providers are queried in field order. If
    // isValvoroEnabledProvider returns null, unboxing it throws a NullPointerException before the
    // module is called.
    return provideMuteModeRepository(module, muteModeLocalSourceProvider.get(), muteModeRemoteSourceProvider.get(), installTsProvider.get(), isValvoroEnabledProvider.get());
  }

  public static MuteModeModule_ProvideMuteModeRepositoryFactory create(MuteModeModule module,
      Provider<MuteModeLocalSource> muteModeLocalSourceProvider,
      Provider<MuteModeRemoteSource> muteModeRemoteSourceProvider,
      Provider<Function0<Long>> installTsProvider, Provider<Boolean> isValvoroEnabledProvider) {
    return new MuteModeModule_ProvideMuteModeRepositoryFactory(module, muteModeLocalSourceProvider, muteModeRemoteSourceProvider, installTsProvider, isValvoroEnabledProvider);
  }

  public static MuteModeRepository provideMuteModeRepository(MuteModeModule instance,
      MuteModeLocalSource muteModeLocalSource, MuteModeRemoteSource muteModeRemoteSource,
      Function0<Long> installTs, boolean isValvoroEnabled) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMuteModeRepository(muteModeLocalSource, muteModeRemoteSource, installTs, isValvoroEnabled));
  }
}
