/*
 * Produces a PlaylistUseCase from DataModule.providePlaylistUseCase, using a Context that is
 * looked up lazily. The module and provider are fixed when create runs, and each get call resolves
 * the Context once and calls the module once.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.domain.playlist.PlaylistUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvidePlaylistUseCaseFactory implements Factory<PlaylistUseCase> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private DataModule_ProvidePlaylistUseCaseFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PlaylistUseCase get() {
    // The result goes straight back to the caller, and this class keeps no copy between calls.
    return providePlaylistUseCase(module, contextProvider.get());
  }

  public static DataModule_ProvidePlaylistUseCaseFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvidePlaylistUseCaseFactory(module, contextProvider);
  }

  // Static form needing only a module and a Context. A null return throws NullPointerException.
  public static PlaylistUseCase providePlaylistUseCase(DataModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providePlaylistUseCase(context));
  }
}
