/*
 * Produces SharedPreferences by reading a Context from its provider and handing it to
 * LanguageModule.provideSharedPreferences. The Named and ApplicationContext qualifiers in the
 * metadata tie this binding to a named preferences instance built from the application context.
 */
package alnera.ru.common.modules;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata({"javax.inject.Named", "dagger.hilt.android.qualifiers.ApplicationContext"})
@DaggerGenerated
@ScopeMetadata("javax.inject.Singleton")
public final class LanguageModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
   private final LanguageModule module;
   private final Provider<Context> contextProvider;

   private LanguageModule_ProvideSharedPreferencesFactory(LanguageModule module, Provider<Context> contextProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
   }

   @Override
   public SharedPreferences get() {
      return provideSharedPreferences(this.module, this.contextProvider.get());
   }

   public static LanguageModule_ProvideSharedPreferencesFactory create(LanguageModule module, Provider<Context> contextProvider) {
      return new LanguageModule_ProvideSharedPreferencesFactory(module, contextProvider);
   }

   public static SharedPreferences provideSharedPreferences(LanguageModule module, Context context) {
      // Throws if the module returns null, so get never hands out a null SharedPreferences.
      return Preconditions.checkNotNullFromProvides(module.provideSharedPreferences(context));
   }
}
