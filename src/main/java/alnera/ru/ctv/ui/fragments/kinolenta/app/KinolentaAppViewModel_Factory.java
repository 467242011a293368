/*
 * Builds KinolentaAppViewModel instances for Dagger from four providers: a saved state handle, a
 * presets repository, a config use case and a language use case. create only stores the providers.
 * get takes one value from each in constructor order and passes them to newInstance, which calls
 * the constructor.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.app;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.usecases.language.LanguageUseCase;
import alnera.ru.domain.PresetsRepository;
import alnera.ru.domain.config.ConfigUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class KinolentaAppViewModel_Factory implements Factory<KinolentaAppViewModel> {
  // Holds the source of the view model's saved state, which is read only when get runs.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<PresetsRepository> presetsRepositoryProvider;

  private final Provider<ConfigUseCase> configUseCaseProvider;

  private final Provider<LanguageUseCase> languageUseCaseProvider;

  private KinolentaAppViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<ConfigUseCase> configUseCaseProvider,
      Provider<LanguageUseCase> languageUseCaseProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.presetsRepositoryProvider = presetsRepositoryProvider;
    this.configUseCaseProvider = configUseCaseProvider;
    this.languageUseCaseProvider = languageUseCaseProvider;
  }

  @Override
  public KinolentaAppViewModel get() {
    // Each call queries all four providers again and returns a new view model, so every value
    // comes fresh from its provider each time.
    return newInstance(savedStateHandleProvider.get(), presetsRepositoryProvider.get(), configUseCaseProvider.get(), languageUseCaseProvider.get());
  }

  public static KinolentaAppViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<ConfigUseCase> configUseCaseProvider,
      Provider<LanguageUseCase> languageUseCaseProvider) {
    return new KinolentaAppViewModel_Factory(savedStateHandleProvider, presetsRepositoryProvider, configUseCaseProvider, languageUseCaseProvider);
  }

  // Other code can call this directly to build the view model from values it supplies, without
  // going through the providers.
  public static KinolentaAppViewModel newInstance(SavedStateHandle savedStateHandle,
      PresetsRepository presetsRepository, ConfigUseCase configUseCase,
      LanguageUseCase languageUseCase) {
    return new KinolentaAppViewModel(savedStateHandle, presetsRepository, configUseCase, languageUseCase);
  }
}
