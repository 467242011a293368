/*
 * Creates NextEpgUseCase objects that take an EpgRepository. get asks the stored provider for a
 * repository and passes it to newInstance, which calls the constructor, so each call results in a
 * new use case.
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
public final class NextEpgUseCase_Factory implements Factory<NextEpgUseCase> {
  // Set once from create and never changed afterwards.
  private final Provider<EpgRepository> epgRepositoryProvider;

  private NextEpgUseCase_Factory(Provider<EpgRepository> epgRepositoryProvider) {
    this.epgRepositoryProvider = epgRepositoryProvider;
  }

  @Override
  public NextEpgUseCase get() {
    return newInstance(epgRepositoryProvider.get());
  }

  public static NextEpgUseCase_Factory create(Provider<EpgRepository> epgRepositoryProvider) {
    return new NextEpgUseCase_Factory(epgRepositoryProvider);
  }

  public static NextEpgUseCase newInstance(EpgRepository epgRepository) {
    // Public so the use case can be built directly from a repository, bypassing the provider.
    return new NextEpgUseCase(epgRepository);
  }
}
