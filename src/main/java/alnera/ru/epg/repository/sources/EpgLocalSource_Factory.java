/*
 * Dagger factory that builds EpgLocalSource from four providers. create stores the providers, and
 * get asks each provider for a value on every call and hands the values to newInstance, which
 * calls the constructor directly. Nothing is cached here, so each get() yields a new
 * EpgLocalSource; whether the DAOs and strategies are shared depends on how their own providers
 * are scoped.
 */
package alnera.ru.epg.repository.sources;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.common.domain.utils.TimeUtil;
import alnera.ru.common.data.database.daos.epg.EpgCacheDao;
import alnera.ru.common.data.database.daos.epg.EpgDao;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class EpgLocalSource_Factory implements Factory<EpgLocalSource> {
  private final Provider<EpgDao> epgDaoProvider;

  private final Provider<EpgCacheDao> epgCacheDaoProvider;

  private final Provider<EpgLocalSource.Strategy> strategyProvider;

  private final Provider<TimeUtil.TimeStrategy> timeStrategyProvider;

  // The constructor is private, so callers go through create; it only stores the providers and
  // invokes none of them until get().
  private EpgLocalSource_Factory(Provider<EpgDao> epgDaoProvider,
      Provider<EpgCacheDao> epgCacheDaoProvider,
      Provider<EpgLocalSource.Strategy> strategyProvider,
      Provider<TimeUtil.TimeStrategy> timeStrategyProvider) {
    this.epgDaoProvider = epgDaoProvider;
    this.epgCacheDaoProvider = epgCacheDaoProvider;
    this.strategyProvider = strategyProvider;
    this.timeStrategyProvider = timeStrategyProvider;
  }

  @Override
  public EpgLocalSource get() {
    // Each call resolves all four providers again, so an unscoped provider supplies a fresh DAO or
    // strategy for every EpgLocalSource.
    return newInstance(epgDaoProvider.get(), epgCacheDaoProvider.get(), strategyProvider.get(), timeStrategyProvider.get());
  }

  public static EpgLocalSource_Factory create(Provider<EpgDao> epgDaoProvider,
      Provider<EpgCacheDao> epgCacheDaoProvider,
      Provider<EpgLocalSource.Strategy> strategyProvider,
      Provider<TimeUtil.TimeStrategy> timeStrategyProvider) {
    return new EpgLocalSource_Factory(epgDaoProvider, epgCacheDaoProvider, strategyProvider, timeStrategyProvider);
  }

  // Takes ready instances instead of providers, so it can build the source outside the injection
  // graph.
  public static EpgLocalSource newInstance(EpgDao epgDao, EpgCacheDao epgCacheDao,
      EpgLocalSource.Strategy strategy, TimeUtil.TimeStrategy timeStrategy) {
    return new EpgLocalSource(epgDao, epgCacheDao, strategy, timeStrategy);
  }
}
