/*
 * Obtains a UserDao from the app database by calling AuthorizeModule.provideUserDao. create stores
 * the module and an AppDatabase provider. Each get resolves the database and passes it through the
 * static helper, which checks that the DAO returned is not null.
 */
package alnera.ru.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.database.AppDatabase;
import alnera.ru.common.data.database.daos.user.UserDao;

public final class AuthorizeModule_ProvideUserDaoFactory implements Factory<UserDao> {
  private final AuthorizeModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  private AuthorizeModule_ProvideUserDaoFactory(AuthorizeModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public UserDao get() {
    // The database is resolved only when a DAO is requested, not when the factory is created.
    return provideUserDao(module, appDatabaseProvider.get());
  }

  public static AuthorizeModule_ProvideUserDaoFactory create(AuthorizeModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new AuthorizeModule_ProvideUserDaoFactory(module, appDatabaseProvider);
  }

  public static UserDao provideUserDao(AuthorizeModule instance, AppDatabase appDatabase) {
    // A null DAO from the module method is turned into a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideUserDao(appDatabase));
  }
}
