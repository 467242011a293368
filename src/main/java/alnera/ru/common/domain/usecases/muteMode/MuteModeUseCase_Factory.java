/*
 * Dagger factory that builds a new MuteModeUseCase on each get() call, fetching a
 * MuteModeRepository from the held provider each time. The static create wraps a provider in a
 * factory, and newInstance constructs the use case.
 */
package alnera.ru.common.domain.usecases.muteMode;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.common.domain.repositories.MuteModeRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MuteModeUseCase_Factory implements Factory<MuteModeUseCase> {
  private final Provider<MuteModeRepository> muteModeRepositoryProvider;

  private MuteModeUseCase_Factory(Provider<MuteModeRepository> muteModeRepositoryProvider) {
    this.muteModeRepositoryProvider = muteModeRepositoryProvider;
  }

  @Override
  public MuteModeUseCase get() {
    return newInstance(muteModeRepositoryProvider.get());
  }

  public static MuteModeUseCase_Factory create(
      Provider<MuteModeRepository> muteModeRepositoryProvider) {
    return new MuteModeUseCase_Factory(muteModeRepositoryProvider);
  }

  /**
   * Builds directly from an already resolved repository without touching any provider, which lets
   * get() and outside callers share one construction path.
   */
  public static MuteModeUseCase newInstance(MuteModeRepository muteModeRepository) {
    return new MuteModeUseCase(muteModeRepository);
  }
}
