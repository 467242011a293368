/*
 * Builds CurrentValvoroEpgIdUseCase objects for Dagger from an EpgRepository provider. get fetches
 * a repository and hands it to newInstance.
 */
package alnera.ru.common.domain.usecases.epg;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.EpgRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CurrentValvoroEpgIdUseCase_Factory implements Factory<CurrentValvoroEpgIdUseCase> {
  // CurrentEpgIdUseCase_Factory depends on a CurrentEpgUseCase provider. This id use case, by
  // contrast, is built straight from the repository.
  private final Provider<EpgRepository> epgRepositoryProvider;

  private CurrentValvoroEpgIdUseCase_Factory(Provider<EpgRepository> epgRepositoryProvider) {
    this.epgRepositoryProvider = epgRepositoryProvider;
  }

  @Override
  public CurrentValvoroEpgIdUseCase get() {
    return newInstance(epgRepositoryProvider.get());
  }

  public static CurrentValvoroEpgIdUseCase_Factory create(
      Provider<EpgRepository> epgRepositoryProvider) {
    return new CurrentValvoroEpgIdUseCase_Factory(epgRepositoryProvider);
  }

  // Builds the use case from a ready repository, skipping the provider entirely.
  public static CurrentValvoroEpgIdUseCase newInstance(EpgRepository epgRepository) {
    return new CurrentValvoroEpgIdUseCase(epgRepository);
  }
}
