/*
 * Dagger factory that yields a CheckAvailablePacksUseCase wrapping a BillingRepository obtained
 * from its provider.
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
public final class CheckAvailablePacksUseCase_Factory implements Factory<CheckAvailablePacksUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  // Only stores the provider; the repository is looked up later, inside get.
  private CheckAvailablePacksUseCase_Factory(
      Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public CheckAvailablePacksUseCase get() {
    // Each invocation resolves the repository afresh and constructs a separate use case around it.
    return newInstance(billingRepositoryProvider.get());
  }

  public static CheckAvailablePacksUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new CheckAvailablePacksUseCase_Factory(billingRepositoryProvider);
  }

  // Static path for constructing the use case from a repository the caller has already resolved.
  public static CheckAvailablePacksUseCase newInstance(BillingRepository billingRepository) {
    return new CheckAvailablePacksUseCase(billingRepository);
  }
}
