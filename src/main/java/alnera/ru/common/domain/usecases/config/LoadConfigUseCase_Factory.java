/*
 * Builds LoadConfigUseCase objects for Dagger from three repository providers: config, playlist
 * and billing. create stores the three providers. get draws one value from each provider, and
 * newInstance hands those three values to the use case constructor. The three providers are passed
 * in the same config, playlist, billing order at every step.
 */
package alnera.ru.common.domain.usecases.config;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.BillingRepository;
import alnera.ru.common.domain.repositories.ConfigRepository;
import alnera.ru.common.domain.repositories.PlaylistRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoadConfigUseCase_Factory implements Factory<LoadConfigUseCase> {
  // Queried once per get call. The factory keeps no reference to the repository it returns.
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  private LoadConfigUseCase_Factory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public LoadConfigUseCase get() {
    // Providers are queried left to right: config, then playlist, then billing. An exception from
    // an earlier provider stops the build before the later providers are asked, and no use case is
    // returned.
    return newInstance(configRepositoryProvider.get(), playlistRepositoryProvider.get(), billingRepositoryProvider.get());
  }

  public static LoadConfigUseCase_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider) {
    return new LoadConfigUseCase_Factory(configRepositoryProvider, playlistRepositoryProvider, billingRepositoryProvider);
  }

  // Callers that already hold the three repositories can build the use case here directly,
  // skipping the providers. The parameter types are all distinct, so swapping two arguments fails
  // to compile.
  public static LoadConfigUseCase newInstance(ConfigRepository configRepository,
      PlaylistRepository playlistRepository, BillingRepository billingRepository) {
    return new LoadConfigUseCase(configRepository, playlistRepository, billingRepository);
  }
}
