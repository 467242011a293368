/*
 * Supplies PlaylistLocalSource instances to Dagger. get() pulls an AppDatabase from the held
 * provider and passes it to newInstance, so each call builds a new source object.
 */
package alnera.ru.common.data.repositories.playlist.sources.local;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.data.database.AppDatabase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PlaylistLocalSource_Factory implements Factory<PlaylistLocalSource> {
  private final Provider<AppDatabase> dataBaseProvider;

  private PlaylistLocalSource_Factory(Provider<AppDatabase> dataBaseProvider) {
    this.dataBaseProvider = dataBaseProvider;
  }

  @Override
  public PlaylistLocalSource get() {
    // The provider is not queried in create() or the constructor, only here. The database is
    // therefore resolved only when a source is requested.
    return newInstance(dataBaseProvider.get());
  }

  public static PlaylistLocalSource_Factory create(Provider<AppDatabase> dataBaseProvider) {
    return new PlaylistLocalSource_Factory(dataBaseProvider);
  }

  public static PlaylistLocalSource newInstance(AppDatabase dataBase) {
    return new PlaylistLocalSource(dataBase);
  }
}
