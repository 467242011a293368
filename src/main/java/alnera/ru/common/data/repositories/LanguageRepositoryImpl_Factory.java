/*
 * Builds LanguageRepositoryImpl objects for Dagger from shared preferences and two lists of
 * LanguageData. The create method keeps the three providers, and each get call reads them and
 * hands the values through newInstance to the constructor, so every call makes a new repository.
 */
package alnera.ru.common.data.repositories;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.ArrayList;

import alnera.ru.common.domain.models.language.LanguageData;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LanguageRepositoryImpl_Factory implements Factory<LanguageRepositoryImpl> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ArrayList<LanguageData>> languagesProvider;

  // The languages and similarLanguages providers share the type ArrayList<LanguageData>. Swapping
  // them, here or in create, would still compile and would feed the wrong list to the repository.
  private final Provider<ArrayList<LanguageData>> similarLanguagesProvider;

  private LanguageRepositoryImpl_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ArrayList<LanguageData>> languagesProvider,
      Provider<ArrayList<LanguageData>> similarLanguagesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.languagesProvider = languagesProvider;
    this.similarLanguagesProvider = similarLanguagesProvider;
  }

  @Override
  public LanguageRepositoryImpl get() {
    // This factory passes the list objects on exactly as their providers return them, without
    // copying.
    return newInstance(sharedPreferencesProvider.get(), languagesProvider.get(), similarLanguagesProvider.get());
  }

  public static LanguageRepositoryImpl_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ArrayList<LanguageData>> languagesProvider,
      Provider<ArrayList<LanguageData>> similarLanguagesProvider) {
    return new LanguageRepositoryImpl_Factory(sharedPreferencesProvider, languagesProvider, similarLanguagesProvider);
  }

  public static LanguageRepositoryImpl newInstance(SharedPreferences sharedPreferences,
      ArrayList<LanguageData> languages, ArrayList<LanguageData> similarLanguages) {
    return new LanguageRepositoryImpl(sharedPreferences, languages, similarLanguages);
  }
}
