/*
 * Supplies CurrentEpgUseCase objects to Dagger by pairing a stored EpgRepository provider with
 * newInstance. get fetches a repository and wraps it in a new use case.
 */
package alnera.ru.common.domain.usecases.epg;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.EpgRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CurrentEpgUseCase_Factory implements Factory<CurrentEpgUseCase> {
  private final Provider<EpgRepository> epgRepositoryProvider;

  private CurrentEpgUseCase_Factory(Provider<EpgRepository> epgRepositoryProvider) {
    this.epgRepositoryProvider = epgRepositoryProvider;
  }

  @Override
  public CurrentEpgUseCase get() {
    // Results are not memoized: two get calls return two distinct use case objects, even if the
    // provider hands back the same repository.
    return newInstance(epgRepositoryProvider.get());
  }

  public static CurrentEpgUseCase_Factory create(Provider<EpgRepository> epgRepositoryProvider) {
    return new CurrentEpgUseCase_Factory(epgRepositoryProvider);
  }

  public static CurrentEpgUseCase newInstance(EpgRepository epgRepository) {
    return new CurrentEpgUseCase(epgRepository);
  }
}
