/*
 * Produces NextEpgUseCase objects for Dagger. Each one wraps an EpgRepository taken from the
 * stored provider at the moment get runs.
 */
package alnera.ru.common.domain.usecases.epg;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.EpgRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NextEpgUseCase_Factory implements Factory<NextEpgUseCase> {
  private final Provider<EpgRepository> epgRepositoryProvider;

  private NextEpgUseCase_Factory(Provider<EpgRepository> epgRepositoryProvider) {
    this.epgRepositoryProvider = epgRepositoryProvider;
  }

  @Override
  public NextEpgUseCase get() {
    return newInstance(epgRepositoryProvider.get());
  }

  // The only public way to make this factory, since the constructor is private. The provider is
  // stored but not yet called.
  public static NextEpgUseCase_Factory create(Provider<EpgRepository> epgRepositoryProvider) {
    return new NextEpgUseCase_Factory(epgRepositoryProvider);
  }

  public static NextEpgUseCase newInstance(EpgRepository epgRepository) {
    // Builds a new use case from the given repository each time.
    return new NextEpgUseCase(epgRepository);
  }
}
