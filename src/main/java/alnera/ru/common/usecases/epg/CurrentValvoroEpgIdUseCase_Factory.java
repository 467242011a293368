/*
 * Supplies CurrentValvoroEpgIdUseCase instances built from an EpgRepository: create stores the
 * provider, get fetches a repository from it on each call, and newInstance runs the constructor
 * with that repository.
 */
package alnera.ru.common.usecases.epg;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.common.domain.repositories.EpgRepository;

/**
 * Each get() returns a new CurrentValvoroEpgIdUseCase; the factory keeps only the EpgRepository
 * provider.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class CurrentValvoroEpgIdUseCase_Factory implements Factory<CurrentValvoroEpgIdUseCase> {
  private final Provider<EpgRepository> epgRepositoryProvider;

  private CurrentValvoroEpgIdUseCase_Factory(Provider<EpgRepository> epgRepositoryProvider) {
    this.epgRepositoryProvider = epgRepositoryProvider;
  }

  @Override
  public CurrentValvoroEpgIdUseCase get() {
    // Routing through newInstance keeps the provider path and the direct path building the use
    // case identically.
    return newInstance(epgRepositoryProvider.get());
  }

  public static CurrentValvoroEpgIdUseCase_Factory create(
      Provider<EpgRepository> epgRepositoryProvider) {
    return new CurrentValvoroEpgIdUseCase_Factory(epgRepositoryProvider);
  }

  public static CurrentValvoroEpgIdUseCase newInstance(EpgRepository epgRepository) {
    // The repository is passed through unchanged with no null check, so the constructor sees
    // exactly what the caller gave.
    return new CurrentValvoroEpgIdUseCase(epgRepository);
  }
}
