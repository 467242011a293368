/*
 * Supplies an ArrayList of LanguageData from AppModule.provideSimilarLanguages. It has the same
 * type and shape as AppModule_ProvideLanguagesFactory and differs only in which module method it
 * calls.
 */
package alnera.ru.ctv.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

import alnera.ru.common.domain.models.language.LanguageData;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideSimilarLanguagesFactory implements Factory<ArrayList<LanguageData>> {
  private final AppModule module;

  private AppModule_ProvideSimilarLanguagesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ArrayList<LanguageData> get() {
    return provideSimilarLanguages(module);
  }

  public static AppModule_ProvideSimilarLanguagesFactory create(AppModule module) {
    return new AppModule_ProvideSimilarLanguagesFactory(module);
  }

  // The module's list goes back without a copy, so changes a caller makes are visible to anyone
  // else holding the same instance. A null result throws NullPointerException.
  public static ArrayList<LanguageData> provideSimilarLanguages(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSimilarLanguages());
  }
}
