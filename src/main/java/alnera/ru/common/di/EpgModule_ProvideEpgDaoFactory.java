/*
 * Dagger factory for EpgDao. get() resolves an AppDatabase and calls EpgModule.provideEpgDao with
 * it through the static provideEpgDao helper.
 */
package alnera.ru.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.database.AppDatabase;
import alnera.ru.common.data.database.daos.epg.EpgDao;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EpgModule_ProvideEpgDaoFactory implements Factory<EpgDao> {
  private final EpgModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  private EpgModule_ProvideEpgDaoFactory(EpgModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public EpgDao get() {
    // The database is resolved on every call. Any reuse of one AppDatabase comes from how its
    // provider behaves.
    return provideEpgDao(module, appDatabaseProvider.get());
  }

  public static EpgModule_ProvideEpgDaoFactory create(EpgModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new EpgModule_ProvideEpgDaoFactory(module, appDatabaseProvider);
  }

  public static EpgDao provideEpgDao(EpgModule instance, AppDatabase appDatabase) {
    // A null DAO from the module method becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideEpgDao(appDatabase));
  }
}
