/*
 * Supplies an ArrayList of LanguageData by calling AppModule.provideLanguages. It needs no other
 * dependency, and each get call invokes the module method again.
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
public final class AppModule_ProvideLanguagesFactory implements Factory<ArrayList<LanguageData>> {
  private final AppModule module;

  private AppModule_ProvideLanguagesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ArrayList<LanguageData> get() {
    return provideLanguages(module);
  }

  public static AppModule_ProvideLanguagesFactory create(AppModule module) {
    return new AppModule_ProvideLanguagesFactory(module);
  }

  // The list is returned exactly as the module gives it, without a copy here. Whether callers
  // share one mutable ArrayList therefore depends on the module. A null result throws
  // NullPointerException.
  public static ArrayList<LanguageData> provideLanguages(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideLanguages());
  }
}
