/*
 * Creates epg-package TimeDiffUseCase objects for Dagger. Each one wraps an EpgRepository taken
 * from the stored provider when get runs.
 */
package alnera.ru.common.domain.usecases.epg;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.EpgRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TimeDiffUseCase_Factory implements Factory<TimeDiffUseCase> {
  // This factory shares its simple name with the config-package factory. It takes an EpgRepository
  // rather than a ConfigRepository, so the two build different use case types.
  private final Provider<EpgRepository> epgRepositoryProvider;

  private TimeDiffUseCase_Factory(Provider<EpgRepository> epgRepositoryProvider) {
    this.epgRepositoryProvider = epgRepositoryProvider;
  }

  @Override
  public TimeDiffUseCase get() {
    // Every call returns a new use case object.
    return newInstance(epgRepositoryProvider.get());
  }

  public static TimeDiffUseCase_Factory create(Provider<EpgRepository> epgRepositoryProvider) {
    return new TimeDiffUseCase_Factory(epgRepositoryProvider);
  }

  public static TimeDiffUseCase newInstance(EpgRepository epgRepository) {
    return new TimeDiffUseCase(epgRepository);
  }
}
