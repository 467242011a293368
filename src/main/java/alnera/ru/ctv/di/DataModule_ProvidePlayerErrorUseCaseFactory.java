/*
 * Creates a PlayerErrorUseCase by passing an injected Context to
 * DataModule.providePlayerErrorUseCase. The factory is built through create and stores only the
 * module and the Context provider. Every get call repeats the lookup and the module call.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.domain.usecases.PlayerErrorUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvidePlayerErrorUseCaseFactory implements Factory<PlayerErrorUseCase> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private DataModule_ProvidePlayerErrorUseCaseFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PlayerErrorUseCase get() {
    // The Context is resolved at call time, so the factory can exist before any Context is
    // available to its provider.
    return providePlayerErrorUseCase(module, contextProvider.get());
  }

  public static DataModule_ProvidePlayerErrorUseCaseFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvidePlayerErrorUseCaseFactory(module, contextProvider);
  }

  // Usable without a factory instance. A null use case from the module throws
  // NullPointerException.
  public static PlayerErrorUseCase providePlayerErrorUseCase(DataModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providePlayerErrorUseCase(context));
  }
}
