/*
 * Dagger factory that yields a Kotlin Function0<Boolean> from
 * MuteModeModule.provideActivateStatus, given a MuteModeRepository. get() resolves the repository
 * on each call and passes it, with the held module, to the static helper, which rejects a null
 * function.
 */
package alnera.ru.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlin.jvm.functions.Function0;

import alnera.ru.common.domain.repositories.MuteModeRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MuteModeModule_ProvideActivateStatusFactory implements Factory<Function0<Boolean>> {
  private final MuteModeModule module;

  private final Provider<MuteModeRepository> muteModeRepositoryProvider;

  private MuteModeModule_ProvideActivateStatusFactory(MuteModeModule module,
      Provider<MuteModeRepository> muteModeRepositoryProvider) {
    this.module = module;
    this.muteModeRepositoryProvider = muteModeRepositoryProvider;
  }

  @Override
  public Function0<Boolean> get() {
    // This factory never invokes the returned function, so no Boolean status is read here.
    return provideActivateStatus(module, muteModeRepositoryProvider.get());
  }

  public static MuteModeModule_ProvideActivateStatusFactory create(MuteModeModule module,
      Provider<MuteModeRepository> muteModeRepositoryProvider) {
    return new MuteModeModule_ProvideActivateStatusFactory(module, muteModeRepositoryProvider);
  }

  public static Function0<Boolean> provideActivateStatus(MuteModeModule instance,
      MuteModeRepository muteModeRepository) {
    // Only the Function0 is null-checked. A null Boolean from invoking it would surface in the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.provideActivateStatus(muteModeRepository));
  }
}
