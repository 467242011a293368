/*
 * Dagger factory that builds the LanguageRepository from three providers: shared preferences and
 * two language lists, all passed to LanguageModule.provideLanguageRepository. create only stores
 * the providers, and they are read when get runs. The static provideLanguageRepository lets a
 * component call the module without a factory instance.
 */
package alnera.ru.common.modules;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.ArrayList;

import alnera.ru.common.models.language.LanguageData;
import alnera.ru.common.repositories.language.LanguageRepository;

@QualifierMetadata({"javax.inject.Named"})
@DaggerGenerated
@ScopeMetadata("javax.inject.Singleton")
public final class LanguageModule_ProvideLanguageRepositoryFactory implements Factory<LanguageRepository> {
   private final LanguageModule module;
   private final Provider<SharedPreferences> sharedPreferencesProvider;
   private final Provider<ArrayList<LanguageData>> languagesProvider;
   // Has the same type as languagesProvider; only the Named qualifier recorded in the metadata
   // decides which list each one receives.
   private final Provider<ArrayList<LanguageData>> similarLanguagesProvider;

   private LanguageModule_ProvideLanguageRepositoryFactory(LanguageModule module, Provider<SharedPreferences> sharedPreferencesProvider, Provider<ArrayList<LanguageData>> languagesProvider, Provider<ArrayList<LanguageData>> similarLanguagesProvider) {
      this.module = module;
      this.sharedPreferencesProvider = sharedPreferencesProvider;
      this.languagesProvider = languagesProvider;
      this.similarLanguagesProvider = similarLanguagesProvider;
   }

   @Override
   public LanguageRepository get() {
      // The provider order must match the module method's parameters; the two lists share one
      // type, so swapping them would still compile.
      return provideLanguageRepository(this.module, this.sharedPreferencesProvider.get(), this.languagesProvider.get(), this.similarLanguagesProvider.get());
   }

   public static LanguageModule_ProvideLanguageRepositoryFactory create(LanguageModule module, Provider<SharedPreferences> sharedPreferencesProvider, Provider<ArrayList<LanguageData>> languagesProvider, Provider<ArrayList<LanguageData>> similarLanguagesProvider) {
      return new LanguageModule_ProvideLanguageRepositoryFactory(module, sharedPreferencesProvider, languagesProvider, similarLanguagesProvider);
   }

   public static LanguageRepository provideLanguageRepository(LanguageModule module, SharedPreferences preferences, ArrayList<LanguageData> languages, ArrayList<LanguageData> similarLanguages) {
      // checkNotNullFromProvides throws if the module returns null, so a null repository fails
      // here at injection rather than later in use.
      return Preconditions.checkNotNullFromProvides(module.provideLanguageRepository(preferences, languages, similarLanguages));
   }
}
