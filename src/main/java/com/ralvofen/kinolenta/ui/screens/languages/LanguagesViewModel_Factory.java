/*
 * Builds LanguagesViewModel instances by collecting four dependencies from their providers and
 * handing them to the constructor in the order language repository, selected-language function,
 * settings repository, user repository.
 */
package com.ralvofen.kinolenta.ui.screens.languages;

import com.ralvofen.kinolenta.domain.repositories.LanguageRepository;
import com.ralvofen.kinolenta.domain.repositories.SettingsRepository;
import com.ralvofen.kinolenta.domain.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlin.jvm.functions.Function0;

public final class LanguagesViewModel_Factory implements Factory<LanguagesViewModel> {
  private final Provider<LanguageRepository> languageRepositoryProvider;

  /**
   * Yields a function, not a string: the factory passes the Function0 along uncalled, so no
   * language string is computed while the view model is being built here.
   */
  private final Provider<Function0<String>> selectedLanguageProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private LanguagesViewModel_Factory(Provider<LanguageRepository> languageRepositoryProvider,
      Provider<Function0<String>> selectedLanguageProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.languageRepositoryProvider = languageRepositoryProvider;
    this.selectedLanguageProvider = selectedLanguageProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public LanguagesViewModel get() {
    // Providers are queried left to right on every call, and each call builds a new view model;
    // this factory caches none of the dependencies.
    return newInstance(languageRepositoryProvider.get(), selectedLanguageProvider.get(), settingsRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static LanguagesViewModel_Factory create(
      Provider<LanguageRepository> languageRepositoryProvider,
      Provider<Function0<String>> selectedLanguageProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new LanguagesViewModel_Factory(languageRepositoryProvider, selectedLanguageProvider, settingsRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Static entry point that skips the providers entirely, for a caller that already holds the four
   * dependencies; get delegates here too.
   */
  public static LanguagesViewModel newInstance(LanguageRepository languageRepository,
      Function0<String> selectedLanguage, SettingsRepository settingsRepository,
      UserRepository userRepository) {
    return new LanguagesViewModel(languageRepository, selectedLanguage, settingsRepository, userRepository);
  }
}
