/*
 * Builds EpgLocalSource objects for Dagger from the EPG and EPG cache DAOs, a Strategy value
 * nested in EpgLocalSource, and the EPG time strategy repository. The create method stores the
 * four providers. Each get call reads them in that order and passes the results through
 * newInstance to the constructor, giving a new EpgLocalSource per call.
 */
package alnera.ru.common.data.repositories.epg;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.data.database.daos.epg.EpgCacheDao;
import alnera.ru.common.data.database.daos.epg.EpgDao;
import alnera.ru.common.domain.repositories.EpgTimeStrategyRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EpgLocalSource_Factory implements Factory<EpgLocalSource> {
  private final Provider<EpgDao> epgDaoProvider;

  private final Provider<EpgCacheDao> epgCacheDaoProvider;

  // The graph must bind an EpgLocalSource.Strategy, and whichever value it binds is passed
  // unchanged to each new EpgLocalSource.
  private final Provider<EpgLocalSource.Strategy> strategyProvider;

  private final Provider<EpgTimeStrategyRepository> timeStrategyRepositoryProvider;

  private EpgLocalSource_Factory(Provider<EpgDao> epgDaoProvider,
      Provider<EpgCacheDao> epgCacheDaoProvider, Provider<EpgLocalSource.Strategy> strategyProvider,
      Provider<EpgTimeStrategyRepository> timeStrategyRepositoryProvider) {
    this.epgDaoProvider = epgDaoProvider;
    this.epgCacheDaoProvider = epgCacheDaoProvider;
    this.strategyProvider = strategyProvider;
    this.timeStrategyRepositoryProvider = timeStrategyRepositoryProvider;
  }

  @Override
  public EpgLocalSource get() {
    // All four parameter types differ, including the two DAOs, so a reordering mistake here fails
    // to compile.
    return newInstance(epgDaoProvider.get(), epgCacheDaoProvider.get(), strategyProvider.get(), timeStrategyRepositoryProvider.get());
  }

  public static EpgLocalSource_Factory create(Provider<EpgDao> epgDaoProvider,
      Provider<EpgCacheDao> epgCacheDaoProvider, Provider<EpgLocalSource.Strategy> strategyProvider,
      Provider<EpgTimeStrategyRepository> timeStrategyRepositoryProvider) {
    return new EpgLocalSource_Factory(epgDaoProvider, epgCacheDaoProvider, strategyProvider, timeStrategyRepositoryProvider);
  }

  public static EpgLocalSource newInstance(EpgDao epgDao, EpgCacheDao epgCacheDao,
      EpgLocalSource.Strategy strategy, EpgTimeStrategyRepository timeStrategyRepository) {
    return new EpgLocalSource(epgDao, epgCacheDao, strategy, timeStrategyRepository);
  }
}
