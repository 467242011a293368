/*
 * Creates a PushUseCase by giving DataModule.providePushUseCase a Context from an injected
 * provider. create is the only way to build the factory, and each get call resolves the Context
 * and invokes the module again.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.domain.usecases.PushUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvidePushUseCaseFactory implements Factory<PushUseCase> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private DataModule_ProvidePushUseCaseFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PushUseCase get() {
    // No use case is cached here. A second call goes back to the module.
    return providePushUseCase(module, contextProvider.get());
  }

  public static DataModule_ProvidePushUseCaseFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvidePushUseCaseFactory(module, contextProvider);
  }

  // Static helper that skips the factory instance. A null result from the module throws
  // NullPointerException.
  public static PushUseCase providePushUseCase(DataModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providePushUseCase(context));
  }
}
