/*
 * Creates the epg-package TimeDiffUseCase from an EpgRepository, while a class of the same simple
 * name in the config package takes a ConfigRepository. get pulls a repository from the provider
 * and forwards it to newInstance, which returns a new use case on each call.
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
public final class TimeDiffUseCase_Factory implements Factory<TimeDiffUseCase> {
  // The factory's only state, fixed at construction through create.
  private final Provider<EpgRepository> epgRepositoryProvider;

  private TimeDiffUseCase_Factory(Provider<EpgRepository> epgRepositoryProvider) {
    this.epgRepositoryProvider = epgRepositoryProvider;
  }

  @Override
  public TimeDiffUseCase get() {
    return newInstance(epgRepositoryProvider.get());
  }

  public static TimeDiffUseCase_Factory create(Provider<EpgRepository> epgRepositoryProvider) {
    return new TimeDiffUseCase_Factory(epgRepositoryProvider);
  }

  public static TimeDiffUseCase newInstance(EpgRepository epgRepository) {
    return new TimeDiffUseCase(epgRepository);
  }
}
