/*
 * Yields the domain-layer presets repository by passing an injected Context to
 * DataModule.providePresetsRepository. The factory comes only from create. Each get call resolves
 * the Context and asks the module again, and this class keeps no repository between calls.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.domain.PresetsRepository;

/**
 * Factory for the PresetsRepository in alnera.ru.domain. ApiClient uses a different
 * PresetsRepository type from alnera.ru.common, so this binding does not satisfy it.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvidePresetsRepositoryFactory implements Factory<PresetsRepository> {
  private final DataModule module;

  // Stored as a provider so that the Context lookup is deferred to each get call.
  private final Provider<Context> contextProvider;

  private DataModule_ProvidePresetsRepositoryFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PresetsRepository get() {
    // One Context lookup and one module call per invocation. Whether callers share a repository is
    // decided by the module, not here.
    return providePresetsRepository(module, contextProvider.get());
  }

  public static DataModule_ProvidePresetsRepositoryFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvidePresetsRepositoryFactory(module, contextProvider);
  }

  // Callable directly with a module and a Context. If the module returns null,
  // NullPointerException is thrown instead of a null repository being handed out.
  public static PresetsRepository providePresetsRepository(DataModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providePresetsRepository(context));
  }
}
