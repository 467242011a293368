/*
 * Builds GetPrivateDocumentsUseCase objects from a ConfigRepository. create stores the repository
 * provider in a new factory; get takes one repository from it and passes it to newInstance, which
 * calls the use-case constructor, so a new use case comes back each time.
 */
package alnera.ru.common.usecases.config;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.common.domain.repositories.ConfigRepository;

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
public final class GetPrivateDocumentsUseCase_Factory implements Factory<GetPrivateDocumentsUseCase> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private GetPrivateDocumentsUseCase_Factory(Provider<ConfigRepository> configRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public GetPrivateDocumentsUseCase get() {
    // The provider is consulted here rather than in the constructor, so a repository is obtained
    // only when a use case is actually requested.
    return newInstance(configRepositoryProvider.get());
  }

  public static GetPrivateDocumentsUseCase_Factory create(
      Provider<ConfigRepository> configRepositoryProvider) {
    return new GetPrivateDocumentsUseCase_Factory(configRepositoryProvider);
  }

  public static GetPrivateDocumentsUseCase newInstance(ConfigRepository configRepository) {
    return new GetPrivateDocumentsUseCase(configRepository);
  }
}
