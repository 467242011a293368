/*
 * Dagger factory that creates a DisableSubsUseCase around a BillingRepository from its provider.
 */
package alnera.ru.common.usecases.billing;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.common.domain.repositories.BillingRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DisableSubsUseCase_Factory implements Factory<DisableSubsUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  // Reachable only through create; it keeps the provider without resolving it.
  private DisableSubsUseCase_Factory(Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public DisableSubsUseCase get() {
    // Every call pulls the repository from the provider and returns a brand-new use case.
    return newInstance(billingRepositoryProvider.get());
  }

  public static DisableSubsUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new DisableSubsUseCase_Factory(billingRepositoryProvider);
  }

  // Builds the use case straight from a repository the caller already has.
  public static DisableSubsUseCase newInstance(BillingRepository billingRepository) {
    return new DisableSubsUseCase(billingRepository);
  }
}
