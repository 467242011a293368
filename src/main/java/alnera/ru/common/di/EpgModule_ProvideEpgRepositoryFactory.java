/*
 * Dagger factory that asks EpgModule.provideEpgRepository to assemble an EpgRepository from local,
 * remote and Valvoro EPG sources, a ConfigRepository, an EpgTimeStrategyRepository and two Boolean
 * flags. create() only stores the providers. Each get() resolves all of them in argument order,
 * unboxes the flags and delegates to the static helper, which rejects a null result.
 */
package alnera.ru.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.repositories.epg.EpgLocalSource;
import alnera.ru.common.data.repositories.epg.EpgRemoteSource;
import alnera.ru.common.data.repositories.epg.EpgValvoroSource;
import alnera.ru.common.domain.repositories.ConfigRepository;
import alnera.ru.common.domain.repositories.EpgRepository;
import alnera.ru.common.domain.repositories.EpgTimeStrategyRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EpgModule_ProvideEpgRepositoryFactory implements Factory<EpgRepository> {
  // Held directly rather than through a provider, so every get() calls the same module object.
  private final EpgModule module;

  private final Provider<EpgLocalSource> epgLocalSourceProvider;

  private final Provider<EpgRemoteSource> epgRemoteSourceProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<EpgTimeStrategyRepository> timeStrategyRepositoryProvider;

  private final Provider<EpgValvoroSource> valvoroSourceProvider;

  // A Boolean binding; it must be qualified to stay separate from isMergeValvoroProvider, which
  // has the same type.
  private final Provider<Boolean> isMutedProvider;

  private final Provider<Boolean> isMergeValvoroProvider;

  private EpgModule_ProvideEpgRepositoryFactory(EpgModule module,
      Provider<EpgLocalSource> epgLocalSourceProvider,
      Provider<EpgRemoteSource> epgRemoteSourceProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<EpgTimeStrategyRepository> timeStrategyRepositoryProvider,
      Provider<EpgValvoroSource> valvoroSourceProvider, Provider<Boolean> isMutedProvider,
      Provider<Boolean> isMergeValvoroProvider) {
    this.module = module;
    this.epgLocalSourceProvider = epgLocalSourceProvider;
    this.epgRemoteSourceProvider = epgRemoteSourceProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.timeStrategyRepositoryProvider = timeStrategyRepositoryProvider;
    this.valvoroSourceProvider = valvoroSourceProvider;
    this.isMutedProvider = isMutedProvider;
    this.isMergeValvoroProvider = isMergeValvoroProvider;
  }

  @Override
  public EpgRepository get() {
    // Arguments are evaluated left to right, so if an earlier provider throws, the later ones,
    // including both flags, are never queried. For example, flag providers yielding TRUE then
    // FALSE reach the module as isMuted=true and isMergeValvoro=false.
    return provideEpgRepository(module, epgLocalSourceProvider.get(), epgRemoteSourceProvider.get(), configRepositoryProvider.get(), timeStrategyRepositoryProvider.get(), valvoroSourceProvider.get(), isMutedProvider.get(), isMergeValvoroProvider.get());
  }

  public static EpgModule_ProvideEpgRepositoryFactory create(EpgModule module,
      Provider<EpgLocalSource> epgLocalSourceProvider,
      Provider<EpgRemoteSource> epgRemoteSourceProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<EpgTimeStrategyRepository> timeStrategyRepositoryProvider,
      Provider<EpgValvoroSource> valvoroSourceProvider, Provider<Boolean> isMutedProvider,
      Provider<Boolean> isMergeValvoroProvider) {
    // Only stores the eight references. No provider is touched until get() is called.
    return new EpgModule_ProvideEpgRepositoryFactory(module, epgLocalSourceProvider, epgRemoteSourceProvider, configRepositoryProvider, timeStrategyRepositoryProvider, valvoroSourceProvider, isMutedProvider, isMergeValvoroProvider);
  }

  // isMuted and isMergeValvoro are primitives, so a null Boolean from either provider fails with
  // NullPointerException during unboxing in get(). Swapping the two flags would compile, so their
  // order matters.
  public static EpgRepository provideEpgRepository(EpgModule instance,
      EpgLocalSource epgLocalSource, EpgRemoteSource epgRemoteSource,
      ConfigRepository configRepository, EpgTimeStrategyRepository timeStrategyRepository,
      EpgValvoroSource valvoroSource, boolean isMuted, boolean isMergeValvoro) {
    // The module method receives the arguments in the order get() resolved them. A null repository
    // from it is turned into NullPointerException by checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideEpgRepository(epgLocalSource, epgRemoteSource, configRepository, timeStrategyRepository, valvoroSource, isMuted, isMergeValvoro));
  }
}
