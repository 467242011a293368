/*
 * Supplies a PlaylistRepository from a PlaylistModule to a Dagger graph: get() hands the stored
 * module to the static providePlaylistRepository, which calls the module's provider method and
 * checks the result before returning it.
 */
package alnera.ru.ctv.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.common.domain.repositories.PlaylistRepository;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class PlaylistModule_ProvidePlaylistRepositoryFactory implements Factory<PlaylistRepository> {
  private final PlaylistModule module;

  private PlaylistModule_ProvidePlaylistRepositoryFactory(PlaylistModule module) {
    this.module = module;
  }

  @Override
  public PlaylistRepository get() {
    return providePlaylistRepository(module);
  }

  /**
   * Only stores the module; no repository is built until get() runs.
   */
  public static PlaylistModule_ProvidePlaylistRepositoryFactory create(PlaylistModule module) {
    return new PlaylistModule_ProvidePlaylistRepositoryFactory(module);
  }

  public static PlaylistRepository providePlaylistRepository(PlaylistModule instance) {
    // A null from the module's provider method makes this check throw instead of returning it, so
    // get() never yields null.
    return Preconditions.checkNotNullFromProvides(instance.providePlaylistRepository());
  }
}
