/*
 * Produces an NskUseCase through DataModule.provideNskUseCase, using a Context taken from an
 * injected provider. create is the only constructor path, and each get call resolves the Context
 * and calls the module anew.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.domain.nsk.NskUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvideNskUseCaseFactory implements Factory<NskUseCase> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private DataModule_ProvideNskUseCaseFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NskUseCase get() {
    // The Context is resolved here, per call, rather than when the factory is built.
    return provideNskUseCase(module, contextProvider.get());
  }

  public static DataModule_ProvideNskUseCaseFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideNskUseCaseFactory(module, contextProvider);
  }

  // Returns the module's object as is. If that object is null, NullPointerException is thrown.
  public static NskUseCase provideNskUseCase(DataModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideNskUseCase(context));
  }
}
