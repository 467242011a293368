/*
 * Produces AdCodeEpgUseCase objects for Dagger. Each one is built by newInstance around an
 * EpgRepository drawn from the stored provider when get is called.
 */
package alnera.ru.common.domain.usecases.epg;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.EpgRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdCodeEpgUseCase_Factory implements Factory<AdCodeEpgUseCase> {
  private final Provider<EpgRepository> epgRepositoryProvider;

  private AdCodeEpgUseCase_Factory(Provider<EpgRepository> epgRepositoryProvider) {
    this.epgRepositoryProvider = epgRepositoryProvider;
  }

  @Override
  public AdCodeEpgUseCase get() {
    return newInstance(epgRepositoryProvider.get());
  }

  // This is the only way to obtain the factory, because the constructor is private. It keeps the
  // provider without calling it, so no repository is fetched until get.
  public static AdCodeEpgUseCase_Factory create(Provider<EpgRepository> epgRepositoryProvider) {
    return new AdCodeEpgUseCase_Factory(epgRepositoryProvider);
  }

  public static AdCodeEpgUseCase newInstance(EpgRepository epgRepository) {
    return new AdCodeEpgUseCase(epgRepository);
  }
}
