/*
 * Builds GetPrivateDocumentsUseCase objects for Dagger. create wraps a ConfigRepository provider
 * in a factory. Each get call asks that provider for a repository and passes it to newInstance,
 * which runs the use case constructor.
 */
package alnera.ru.common.domain.usecases.config;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.ConfigRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetPrivateDocumentsUseCase_Factory implements Factory<GetPrivateDocumentsUseCase> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  // The constructor is private, so create is the only way to get a factory. The provider is only
  // stored here and is not queried until get runs.
  private GetPrivateDocumentsUseCase_Factory(Provider<ConfigRepository> configRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public GetPrivateDocumentsUseCase get() {
    // Every call builds a new use case. Whether calls share one repository depends on how the
    // provider is bound.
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
