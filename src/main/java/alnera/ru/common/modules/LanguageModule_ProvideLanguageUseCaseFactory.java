/*
 * Supplies LanguageUseCase by taking a LanguageRepository from its provider and passing it to
 * LanguageModule.provideLanguageUseCase. Each get calls the module again; the Singleton scope
 * named in the metadata is applied by the component that wraps this factory, not here.
 */
package alnera.ru.common.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.common.repositories.language.LanguageRepository;
import alnera.ru.common.usecases.language.LanguageUseCase;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class LanguageModule_ProvideLanguageUseCaseFactory implements Factory<LanguageUseCase> {
   private final LanguageModule module;
   private final Provider<LanguageRepository> languageRepositoryProvider;

   private LanguageModule_ProvideLanguageUseCaseFactory(LanguageModule module, Provider<LanguageRepository> languageRepositoryProvider) {
      this.module = module;
      this.languageRepositoryProvider = languageRepositoryProvider;
   }

   @Override
   public LanguageUseCase get() {
      return provideLanguageUseCase(this.module, this.languageRepositoryProvider.get());
   }

   /**
    * Only stores the module and provider; no repository or use case is built until get is called.
    */
   public static LanguageModule_ProvideLanguageUseCaseFactory create(LanguageModule module, Provider<LanguageRepository> languageRepositoryProvider) {
      return new LanguageModule_ProvideLanguageUseCaseFactory(module, languageRepositoryProvider);
   }

   public static LanguageUseCase provideLanguageUseCase(LanguageModule module, LanguageRepository repository) {
      // A null from the module raises an exception about the @Provides method instead of being
      // injected.
      return Preconditions.checkNotNullFromProvides(module.provideLanguageUseCase(repository));
   }
}
