/*
 * Dagger factory that builds a BuySubUseCase from a billing repository and a playlist repository,
 * each supplied by its own provider.
 */
package alnera.ru.common.usecases.billing;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.common.domain.repositories.BillingRepository;
import alnera.ru.common.domain.repositories.PlaylistRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BuySubUseCase_Factory implements Factory<BuySubUseCase> {
  // Both dependencies stay as providers, so neither repository is requested until get runs.
  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private BuySubUseCase_Factory(Provider<BillingRepository> billingRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
  }

  @Override
  public BuySubUseCase get() {
    // Billing is resolved first, then playlist, matching the constructor's parameter order. Every
    // call returns a new use case, and repository sharing depends on the providers' bindings.
    return newInstance(billingRepositoryProvider.get(), playlistRepositoryProvider.get());
  }

  public static BuySubUseCase_Factory create(Provider<BillingRepository> billingRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider) {
    return new BuySubUseCase_Factory(billingRepositoryProvider, playlistRepositoryProvider);
  }

  // Builds the use case directly from two repositories the caller already holds, in
  // billing-then-playlist order.
  public static BuySubUseCase newInstance(BillingRepository billingRepository,
      PlaylistRepository playlistRepository) {
    return new BuySubUseCase(billingRepository, playlistRepository);
  }
}
