/*
 * Supplies a RegionsUseCase through DataModule.provideRegionsUseCase, fed with an injected
 * Context. The module and provider are set once by create, and each get call performs a fresh
 * Context lookup and module call.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.domain.usecases.RegionsUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvideRegionsUseCaseFactory implements Factory<RegionsUseCase> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private DataModule_ProvideRegionsUseCaseFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RegionsUseCase get() {
    // The Context is resolved per call, and the module's result is returned without being stored
    // here.
    return provideRegionsUseCase(module, contextProvider.get());
  }

  public static DataModule_ProvideRegionsUseCaseFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideRegionsUseCaseFactory(module, contextProvider);
  }

  // Forwards the Context unchanged. A null use case from the module throws NullPointerException
  // rather than being passed on.
  public static RegionsUseCase provideRegionsUseCase(DataModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideRegionsUseCase(context));
  }
}
