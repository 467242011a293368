/*
 * Returns a PoliciesUseCase built by DataModule.providePoliciesUseCase from an injected Context.
 * The private constructor makes create the entry point. Every get call repeats the Context lookup
 * and the module call.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.domain.usecases.PoliciesUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvidePoliciesUseCaseFactory implements Factory<PoliciesUseCase> {
  private final DataModule module;

  // Resolved inside get, not at construction, so the Context is obtained only when a use case is
  // actually requested.
  private final Provider<Context> contextProvider;

  private DataModule_ProvidePoliciesUseCaseFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PoliciesUseCase get() {
    return providePoliciesUseCase(module, contextProvider.get());
  }

  public static DataModule_ProvidePoliciesUseCaseFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvidePoliciesUseCaseFactory(module, contextProvider);
  }

  // Does no checks of its own on the Context. A null from the module throws NullPointerException.
  public static PoliciesUseCase providePoliciesUseCase(DataModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providePoliciesUseCase(context));
  }
}
