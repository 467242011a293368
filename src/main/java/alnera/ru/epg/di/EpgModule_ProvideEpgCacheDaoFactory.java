/*
 * Dagger factory that obtains an EpgCacheDao from the AppDatabase through EpgModule. get() fetches
 * the database from its provider and passes it to the static provideEpgCacheDao. That method
 * checks the module's result and rejects null.
 */
package alnera.ru.epg.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.common.data.database.AppDatabase;
import alnera.ru.common.data.database.daos.epg.EpgCacheDao;

/**
 * The singleton scope is only recorded here; this class caches nothing and calls the module on
 * every get().
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class EpgModule_ProvideEpgCacheDaoFactory implements Factory<EpgCacheDao> {
  private final EpgModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  /**
   * Private, so create() is the only way to build one; the database provider is kept rather than a
   * database.
   */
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
    // Throws if the module returns null instead of passing a null DAO on.
    return Preconditions.checkNotNullFromProvides(instance.provideEpgCacheDao(appDatabase));
  }
}
