/*
 * Dagger factory that produces an EpgDao by handing the AppDatabase to EpgModule. Each get() takes
 * the database from its provider and goes through the static provideEpgDao, which applies the null
 * check. Callers may also use that static method directly, without a factory.
 */
package alnera.ru.epg.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.common.data.database.AppDatabase;
import alnera.ru.common.data.database.daos.epg.EpgDao;

/**
 * Singleton scope is noted as metadata only, since get() itself keeps no result between calls.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class EpgModule_ProvideEpgDaoFactory implements Factory<EpgDao> {
  private final EpgModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  /**
   * Reached only through create(), which stores the module and database provider as given.
   */
  private EpgModule_ProvideEpgDaoFactory(EpgModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public EpgDao get() {
    return provideEpgDao(module, appDatabaseProvider.get());
  }

  public static EpgModule_ProvideEpgDaoFactory create(EpgModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new EpgModule_ProvideEpgDaoFactory(module, appDatabaseProvider);
  }

  public static EpgDao provideEpgDao(EpgModule instance, AppDatabase appDatabase) {
    // A null from the module raises an exception here rather than being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideEpgDao(appDatabase));
  }
}
