/*
 * Dagger factory that obtains an EpgCacheDao from an AppDatabase through
 * EpgModule.provideEpgCacheDao. get() resolves the database from its provider each time and passes
 * it, with the held module, to the static helper.
 */
package alnera.ru.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.database.AppDatabase;
import alnera.ru.common.data.database.daos.epg.EpgCacheDao;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EpgModule_ProvideEpgCacheDaoFactory implements Factory<EpgCacheDao> {
  private final EpgModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  private EpgModule_ProvideEpgCacheDaoFactory(EpgModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public EpgCacheDao get() {
    return provideEpgCacheDao(module, appDatabaseProvider.get());
  }

  public static EpgModule_ProvideEpgCacheDaoFactory create(EpgModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new EpgModule_ProvideEpgCacheDaoFactory(module, appDatabaseProvider);
  }

  public static EpgCacheDao provideEpgCacheDao(EpgModule instance, AppDatabase appDatabase) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so a null
    // DAO fails when provided rather than at its first use.
    return Preconditions.checkNotNullFromProvides(instance.provideEpgCacheDao(appDatabase));
  }
}
