/*
 * Builds NavigationViewModel instances for Dagger: create stores a presets repository provider and
 * a language use case provider, and each get call reads both and hands them to newInstance, which
 * runs the constructor.
 */
package alnera.ru.ctv.ui.fragments.navigation;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.usecases.language.LanguageUseCase;
import alnera.ru.domain.PresetsRepository;

public final class NavigationViewModel_Factory implements Factory<NavigationViewModel> {
  private final Provider<PresetsRepository> presetsRepositoryProvider;

  private final Provider<LanguageUseCase> languageUseCaseProvider;

  private NavigationViewModel_Factory(Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<LanguageUseCase> languageUseCaseProvider) {
    this.presetsRepositoryProvider = presetsRepositoryProvider;
    this.languageUseCaseProvider = languageUseCaseProvider;
  }

  @Override
  public NavigationViewModel get() {
    // Arguments go in by position, presets repository first, to match the NavigationViewModel
    // constructor; each call returns a fresh ViewModel.
    return newInstance(presetsRepositoryProvider.get(), languageUseCaseProvider.get());
  }

  public static NavigationViewModel_Factory create(
      Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<LanguageUseCase> languageUseCaseProvider) {
    return new NavigationViewModel_Factory(presetsRepositoryProvider, languageUseCaseProvider);
  }

  /**
   * Public and static, so a ViewModel can also be built from plain dependency objects without any
   * providers.
   */
  public static NavigationViewModel newInstance(PresetsRepository presetsRepository,
      LanguageUseCase languageUseCase) {
    return new NavigationViewModel(presetsRepository, languageUseCase);
  }
}
