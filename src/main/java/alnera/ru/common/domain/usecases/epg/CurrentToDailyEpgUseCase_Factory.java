/*
 * Builds CurrentToDailyEpgUseCase objects for Dagger. create stores an EpgRepository provider. get
 * takes a repository from that provider and passes it to newInstance, which calls the use case
 * constructor.
 */
package alnera.ru.common.domain.usecases.epg;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.EpgRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CurrentToDailyEpgUseCase_Factory implements Factory<CurrentToDailyEpgUseCase> {
  // Read on every get call, so the repository is looked up again for each new use case.
  private final Provider<EpgRepository> epgRepositoryProvider;

  private CurrentToDailyEpgUseCase_Factory(Provider<EpgRepository> epgRepositoryProvider) {
    this.epgRepositoryProvider = epgRepositoryProvider;
  }

  @Override
  public CurrentToDailyEpgUseCase get() {
    return newInstance(epgRepositoryProvider.get());
  }

  public static CurrentToDailyEpgUseCase_Factory create(
      Provider<EpgRepository> epgRepositoryProvider) {
    return new CurrentToDailyEpgUseCase_Factory(epgRepositoryProvider);
  }

  // A static entry point for building the use case from an existing repository, with no factory or
  // provider involved.
  public static CurrentToDailyEpgUseCase newInstance(EpgRepository epgRepository) {
    return new CurrentToDailyEpgUseCase(epgRepository);
  }
}
