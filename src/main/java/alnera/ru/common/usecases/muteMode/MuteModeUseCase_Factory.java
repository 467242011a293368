/*
 * Builds MuteModeUseCase objects for the dependency graph. The factory keeps one repository
 * provider, and each get() call asks that provider for a repository and passes it to a new use
 * case.
 */
package alnera.ru.common.usecases.muteMode;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.common.repositories.MuteModeRepository;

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
    // Nothing is cached here, so every call constructs a fresh use case. Whether those use cases
    // share one repository depends only on what the provider returns.
    return newInstance(muteModeRepositoryProvider.get());
  }

  public static MuteModeUseCase_Factory create(
      Provider<MuteModeRepository> muteModeRepositoryProvider) {
    return new MuteModeUseCase_Factory(muteModeRepositoryProvider);
  }

  public static MuteModeUseCase newInstance(MuteModeRepository muteModeRepository) {
    return new MuteModeUseCase(muteModeRepository);
  }
}
