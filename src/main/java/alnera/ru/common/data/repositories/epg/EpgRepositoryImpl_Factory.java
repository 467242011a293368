/*
 * Builds EpgRepositoryImpl objects for Dagger by combining the local, remote and Valvoro EPG
 * sources with the time strategy and config repositories and two flags. The create method stores
 * the seven providers, and each get call reads them all and passes the values through newInstance
 * to the constructor, so each call makes a new repository. Because every get also asks the source
 * providers, an unscoped graph builds fresh local, remote and Valvoro sources for each repository.
 */
package alnera.ru.common.data.repositories.epg;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.ConfigRepository;
import alnera.ru.common.domain.repositories.EpgTimeStrategyRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EpgRepositoryImpl_Factory implements Factory<EpgRepositoryImpl> {
  // The local and remote sources take the same EPG DAO and time strategy repository types that
  // this repository also takes, so a single bound instance can be shared by all three.
  private final Provider<EpgLocalSource> localSourceProvider;

  private final Provider<EpgRemoteSource> remoteSourceProvider;

  private final Provider<EpgTimeStrategyRepository> timeStrategyRepositoryProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<EpgValvoroSource> valvoroSourceProvider;

  // isMuted and isMergeValvoro are both Provider<Boolean>. Only qualifiers in the graph keep them
  // apart, and swapping them would still compile.
  private final Provider<Boolean> isMutedProvider;

  private final Provider<Boolean> isMergeValvoroProvider;

  private EpgRepositoryImpl_Factory(Provider<EpgLocalSource> localSourceProvider,
      Provider<EpgRemoteSource> remoteSourceProvider,
      Provider<EpgTimeStrategyRepository> timeStrategyRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<EpgValvoroSource> valvoroSourceProvider, Provider<Boolean> isMutedProvider,
      Provider<Boolean> isMergeValvoroProvider) {
    this.localSourceProvider = localSourceProvider;
    this.remoteSourceProvider = remoteSourceProvider;
    this.timeStrategyRepositoryProvider = timeStrategyRepositoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.valvoroSourceProvider = valvoroSourceProvider;
    this.isMutedProvider = isMutedProvider;
    this.isMergeValvoroProvider = isMergeValvoroProvider;
  }

  @Override
  public EpgRepositoryImpl get() {
    // Both Boolean providers are unboxed into primitives for newInstance, so a null from either
    // throws a NullPointerException and no repository is built. The providers are read left to
    // right, so a failure in an earlier provider means the later ones are never called.
    return newInstance(localSourceProvider.get(), remoteSourceProvider.get(), timeStrategyRepositoryProvider.get(), configRepositoryProvider.get(), valvoroSourceProvider.get(), isMutedProvider.get(), isMergeValvoroProvider.get());
  }

  public static EpgRepositoryImpl_Factory create(Provider<EpgLocalSource> localSourceProvider,
      Provider<EpgRemoteSource> remoteSourceProvider,
      Provider<EpgTimeStrategyRepository> timeStrategyRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<EpgValvoroSource> valvoroSourceProvider, Provider<Boolean> isMutedProvider,
      Provider<Boolean> isMergeValvoroProvider) {
    return new EpgRepositoryImpl_Factory(localSourceProvider, remoteSourceProvider, timeStrategyRepositoryProvider, configRepositoryProvider, valvoroSourceProvider, isMutedProvider, isMergeValvoroProvider);
  }

  // The order is isMuted and then isMergeValvoro. Keep it in step with the constructor, because
  // the types give no protection against a swap.
  public static EpgRepositoryImpl newInstance(EpgLocalSource localSource,
      EpgRemoteSource remoteSource, EpgTimeStrategyRepository timeStrategyRepository,
      ConfigRepository configRepository, EpgValvoroSource valvoroSource, boolean isMuted,
      boolean isMergeValvoro) {
    return new EpgRepositoryImpl(localSource, remoteSource, timeStrategyRepository, configRepository, valvoroSource, isMuted, isMergeValvoro);
  }
}
