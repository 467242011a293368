/*
 * Builds an OnCreateUseCase by handing a Context to DataModule.provideOnCreateUseCase. The factory
 * holds the module and a Context provider from create onward, and each get call performs a fresh
 * lookup and module call.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.domain.usecases.OnCreateUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvideOnCreateUseCaseFactory implements Factory<OnCreateUseCase> {
  private final DataModule module;

  // Kept as a provider, so no Context is obtained until get runs.
  private final Provider<Context> contextProvider;

  private DataModule_ProvideOnCreateUseCaseFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OnCreateUseCase get() {
    return provideOnCreateUseCase(module, contextProvider.get());
  }

  public static DataModule_ProvideOnCreateUseCaseFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideOnCreateUseCaseFactory(module, contextProvider);
  }

  // Static helper taking the module and Context directly. A null result from the module throws
  // NullPointerException here.
  public static OnCreateUseCase provideOnCreateUseCase(DataModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideOnCreateUseCase(context));
  }
}
