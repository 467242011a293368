/*
 * Provides a PlaylistRepository by handing a Context from an injected provider to
 * DataModule.providePlaylistRepository. create is the sole way to obtain the factory. Each get
 * call fetches the Context and asks the module again.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.domain.playlist.PlaylistRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvidePlaylistRepositoryFactory implements Factory<PlaylistRepository> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private DataModule_ProvidePlaylistRepositoryFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PlaylistRepository get() {
    // No repository is cached here, so sharing across callers depends on what the module returns.
    return providePlaylistRepository(module, contextProvider.get());
  }

  public static DataModule_ProvidePlaylistRepositoryFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvidePlaylistRepositoryFactory(module, contextProvider);
  }

  // Passes the Context unchanged. A null repository from the module throws NullPointerException
  // rather than reaching dependents.
  public static PlaylistRepository providePlaylistRepository(DataModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providePlaylistRepository(context));
  }
}
