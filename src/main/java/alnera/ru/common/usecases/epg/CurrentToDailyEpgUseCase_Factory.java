/*
 * Produces CurrentToDailyEpgUseCase objects around an EpgRepository. create wraps the provider in
 * a factory, get draws a repository from it and passes it to newInstance, and newInstance calls
 * the constructor.
 */
package alnera.ru.common.usecases.epg;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.common.domain.repositories.EpgRepository;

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
public final class CurrentToDailyEpgUseCase_Factory implements Factory<CurrentToDailyEpgUseCase> {
  // Read on every get; the factory keeps no built use case, so repeated calls never return the
  // same object.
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
    // The private constructor makes create the single public way to obtain this factory.
    return new CurrentToDailyEpgUseCase_Factory(epgRepositoryProvider);
  }

  public static CurrentToDailyEpgUseCase newInstance(EpgRepository epgRepository) {
    return new CurrentToDailyEpgUseCase(epgRepository);
  }
}
