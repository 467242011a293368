/*
 * Yields an OnboardingUseCase from DataModule.provideOnboardingUseCase, fed by an injected
 * Context. Instances come only from create. Each get call resolves the Context and invokes the
 * module again, and this class retains no previous result.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.domain.usecases.onboarding.OnboardingUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvideOnboardingUseCaseFactory implements Factory<OnboardingUseCase> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private DataModule_ProvideOnboardingUseCaseFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OnboardingUseCase get() {
    // One Context lookup and one module call per invocation. The returned object is not remembered
    // here.
    return provideOnboardingUseCase(module, contextProvider.get());
  }

  public static DataModule_ProvideOnboardingUseCaseFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideOnboardingUseCaseFactory(module, contextProvider);
  }

  // Does not check the Context itself. Only the module's return value is checked, and a null one
  // throws NullPointerException.
  public static OnboardingUseCase provideOnboardingUseCase(DataModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideOnboardingUseCase(context));
  }
}
