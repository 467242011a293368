/*
 * Dagger factory for a Boolean mute-mode flag bound under a javax.inject.Named qualifier. Each
 * get() resolves a MuteUseCase and asks the held EpgModule instance to compute the value.
 */
package alnera.ru.ctv.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.domain.usecases.MuteUseCase;

@ScopeMetadata
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class EpgModule_ProvideMuteModeFactory implements Factory<Boolean> {
  private final EpgModule module;

  private final Provider<MuteUseCase> muteUseCaseProvider;

  private EpgModule_ProvideMuteModeFactory(EpgModule module,
      Provider<MuteUseCase> muteUseCaseProvider) {
    this.module = module;
    this.muteUseCaseProvider = muteUseCaseProvider;
  }

  @Override
  public Boolean get() {
    // The factory keeps no result, so the module recomputes the flag on every call.
    return provideMuteMode(module, muteUseCaseProvider.get());
  }

  public static EpgModule_ProvideMuteModeFactory create(EpgModule module,
      Provider<MuteUseCase> muteUseCaseProvider) {
    return new EpgModule_ProvideMuteModeFactory(module, muteUseCaseProvider);
  }

  /**
   * Returns a primitive boolean, which get() boxes into Boolean to satisfy Factory<Boolean>.
   */
  public static boolean provideMuteMode(EpgModule instance, MuteUseCase muteUseCase) {
    return instance.provideMuteMode(muteUseCase);
  }
}
