/*
 * Supplies GetShareTextUseCase objects to Dagger. A ConfigRepository provider is stored once at
 * create time, and get pulls a repository from it and hands that repository to newInstance.
 */
package alnera.ru.common.domain.usecases.config;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.ConfigRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetShareTextUseCase_Factory implements Factory<GetShareTextUseCase> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  // Private, so create is the only route to a factory. The provider is kept as given, and no
  // repository is fetched at this point.
  private GetShareTextUseCase_Factory(Provider<ConfigRepository> configRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public GetShareTextUseCase get() {
    return newInstance(configRepositoryProvider.get());
  }

  public static GetShareTextUseCase_Factory create(
      Provider<ConfigRepository> configRepositoryProvider) {
    return new GetShareTextUseCase_Factory(configRepositoryProvider);
  }

  // Builds the use case straight from a repository without touching the provider.
  public static GetShareTextUseCase newInstance(ConfigRepository configRepository) {
    return new GetShareTextUseCase(configRepository);
  }
}
