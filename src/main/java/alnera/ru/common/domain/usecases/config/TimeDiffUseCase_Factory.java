/*
 * Creates config-package TimeDiffUseCase objects for Dagger from a ConfigRepository provider. get
 * fetches a repository and forwards it to newInstance.
 */
package alnera.ru.common.domain.usecases.config;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.ConfigRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TimeDiffUseCase_Factory implements Factory<TimeDiffUseCase> {
  // A separate TimeDiffUseCase in the epg package is built from an EpgRepository instead, so this
  // provider is unrelated to that one.
  private final Provider<ConfigRepository> configRepositoryProvider;

  private TimeDiffUseCase_Factory(Provider<ConfigRepository> configRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public TimeDiffUseCase get() {
    // Each call yields a fresh use case object.
    return newInstance(configRepositoryProvider.get());
  }

  public static TimeDiffUseCase_Factory create(
      Provider<ConfigRepository> configRepositoryProvider) {
    return new TimeDiffUseCase_Factory(configRepositoryProvider);
  }

  public static TimeDiffUseCase newInstance(ConfigRepository configRepository) {
    return new TimeDiffUseCase(configRepository);
  }
}
