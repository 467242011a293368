/*
 * Supplies EpgByNumberOfDaysUseCase objects to Dagger. An EpgRepository provider is stored by
 * create, and each get call pulls a repository from it and constructs the use case through
 * newInstance.
 */
package alnera.ru.common.domain.usecases.epg;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.EpgRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EpgByNumberOfDaysUseCase_Factory implements Factory<EpgByNumberOfDaysUseCase> {
  // No repository is held by the factory itself. Only the provider is kept, and it is asked again
  // on each get.
  private final Provider<EpgRepository> epgRepositoryProvider;

  private EpgByNumberOfDaysUseCase_Factory(Provider<EpgRepository> epgRepositoryProvider) {
    this.epgRepositoryProvider = epgRepositoryProvider;
  }

  @Override
  public EpgByNumberOfDaysUseCase get() {
    return newInstance(epgRepositoryProvider.get());
  }

  public static EpgByNumberOfDaysUseCase_Factory create(
      Provider<EpgRepository> epgRepositoryProvider) {
    return new EpgByNumberOfDaysUseCase_Factory(epgRepositoryProvider);
  }

  // Lets callers build the use case from a repository they already hold.
  public static EpgByNumberOfDaysUseCase newInstance(EpgRepository epgRepository) {
    return new EpgByNumberOfDaysUseCase(epgRepository);
  }
}
