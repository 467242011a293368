/*
 * Dagger factory that creates a GetPurchaseUseCase around a BillingRepository obtained from its
 * provider.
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
public final class GetPurchaseUseCase_Factory implements Factory<GetPurchaseUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  // Only stores the provider; the repository is first requested when get runs.
  private GetPurchaseUseCase_Factory(Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public GetPurchaseUseCase get() {
    // Each call resolves the repository from the provider and constructs a new use case around it.
    return newInstance(billingRepositoryProvider.get());
  }

  public static GetPurchaseUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new GetPurchaseUseCase_Factory(billingRepositoryProvider);
  }

  // Builds the use case straight from a repository the caller resolved itself.
  public static GetPurchaseUseCase newInstance(BillingRepository billingRepository) {
    return new GetPurchaseUseCase(billingRepository);
  }
}
