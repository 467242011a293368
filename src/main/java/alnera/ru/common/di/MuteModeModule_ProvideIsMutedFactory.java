/*
 * Supplies the mute flag as a Dagger Factory. Each get() pulls a MuteModeRepository from its
 * provider and asks MuteModeModule.provideIsMuted for a boolean, which is boxed into the Boolean
 * result.
 */
package alnera.ru.common.di;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.MuteModeRepository;

public final class MuteModeModule_ProvideIsMutedFactory implements Factory<Boolean> {
  private final MuteModeModule module;

  private final Provider<MuteModeRepository> muteModeRepositoryProvider;

  private MuteModeModule_ProvideIsMutedFactory(MuteModeModule module,
      Provider<MuteModeRepository> muteModeRepositoryProvider) {
    this.module = module;
    this.muteModeRepositoryProvider = muteModeRepositoryProvider;
  }

  @Override
  public Boolean get() {
    // The primitive result is autoboxed here. A boolean can never be null, so this factory needs
    // no not-null check, unlike its sibling factories.
    return provideIsMuted(module, muteModeRepositoryProvider.get());
  }

  public static MuteModeModule_ProvideIsMutedFactory create(MuteModeModule module,
      Provider<MuteModeRepository> muteModeRepositoryProvider) {
    return new MuteModeModule_ProvideIsMutedFactory(module, muteModeRepositoryProvider);
  }

  public static boolean provideIsMuted(MuteModeModule instance,
      MuteModeRepository muteModeRepository) {
    return instance.provideIsMuted(muteModeRepository);
  }
}
