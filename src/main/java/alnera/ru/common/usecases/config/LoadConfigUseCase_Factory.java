/*
 * Assembles LoadConfigUseCase, which needs three repositories: configuration, playlist and
 * billing. The factory holds one provider for each, set once through create. Every get asks all
 * three providers for a value and passes them, in the same order as the constructor's parameters,
 * to newInstance, which builds a new use case. Callers that already hold the repositories can call
 * newInstance directly.
 */
package alnera.ru.common.usecases.config;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.common.domain.repositories.BillingRepository;
import alnera.ru.common.domain.repositories.ConfigRepository;
import alnera.ru.common.domain.repositories.PlaylistRepository;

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
public final class LoadConfigUseCase_Factory implements Factory<LoadConfigUseCase> {
  // The three provider fields are final and assigned together in the private constructor, so none
  // is replaced after create.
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
    // Arguments are evaluated left to right, so the config, playlist and billing providers are
    // queried in that order on each call.
    return newInstance(configRepositoryProvider.get(), playlistRepositoryProvider.get(), billingRepositoryProvider.get());
  }

  public static LoadConfigUseCase_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider) {
    return new LoadConfigUseCase_Factory(configRepositoryProvider, playlistRepositoryProvider, billingRepositoryProvider);
  }

  public static LoadConfigUseCase newInstance(ConfigRepository configRepository,
      PlaylistRepository playlistRepository, BillingRepository billingRepository) {
    return new LoadConfigUseCase(configRepository, playlistRepository, billingRepository);
  }
}
