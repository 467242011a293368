/*
 * Dagger factory that builds a LanguageRepositoryImpl from shared preferences and two lists of
 * language data, each pulled from its own provider when get is called.
 */
package alnera.ru.common.repositories.language;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.ArrayList;

import alnera.ru.common.models.language.LanguageData;

@ScopeMetadata
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LanguageRepositoryImpl_Factory implements Factory<LanguageRepositoryImpl> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  // Both list providers have the same type. Only the binding each is wired to tells them apart,
  // and the metadata records a Named qualifier.
  private final Provider<ArrayList<LanguageData>> languagesProvider;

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
    // Argument order is all that separates the two lists here: swapping them would still compile
    // but hand the repository the wrong list.
    return newInstance(sharedPreferencesProvider.get(), languagesProvider.get(), similarLanguagesProvider.get());
  }

  public static LanguageRepositoryImpl_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ArrayList<LanguageData>> languagesProvider,
      Provider<ArrayList<LanguageData>> similarLanguagesProvider) {
    return new LanguageRepositoryImpl_Factory(sharedPreferencesProvider, languagesProvider, similarLanguagesProvider);
  }

  // Builds the repository directly from already resolved values, bypassing the providers.
  public static LanguageRepositoryImpl newInstance(SharedPreferences sharedPreferences,
      ArrayList<LanguageData> languages, ArrayList<LanguageData> similarLanguages) {
    return new LanguageRepositoryImpl(sharedPreferences, languages, similarLanguages);
  }
}
