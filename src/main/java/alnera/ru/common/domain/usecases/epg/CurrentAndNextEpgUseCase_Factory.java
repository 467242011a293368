/*
 * Supplies CurrentAndNextEpgUseCase objects to Dagger. The factory holds an EpgRepository
 * provider, and get pulls one repository from it and builds the use case through newInstance.
 */
package alnera.ru.common.domain.usecases.epg;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.EpgRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CurrentAndNextEpgUseCase_Factory implements Factory<CurrentAndNextEpgUseCase> {
  // Queried once per get call. The repository it returns is passed on, not kept in the factory.
  private final Provider<EpgRepository> epgRepositoryProvider;

  private CurrentAndNextEpgUseCase_Factory(Provider<EpgRepository> epgRepositoryProvider) {
    this.epgRepositoryProvider = epgRepositoryProvider;
  }

  @Override
  public CurrentAndNextEpgUseCase get() {
    return newInstance(epgRepositoryProvider.get());
  }

  public static CurrentAndNextEpgUseCase_Factory create(
      Provider<EpgRepository> epgRepositoryProvider) {
    return new CurrentAndNextEpgUseCase_Factory(epgRepositoryProvider);
  }

  // Constructs the use case directly from a repository, bypassing the provider. Useful where a
  // repository is already at hand.
  public static CurrentAndNextEpgUseCase newInstance(EpgRepository epgRepository) {
    return new CurrentAndNextEpgUseCase(epgRepository);
  }
}
