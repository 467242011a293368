/*
 * Creates StopCheckingPurchaseUseCase objects for injection. create wraps a BillingRepository
 * provider, get resolves it on each call, and newInstance passes the repository to the
 * constructor.
 */
package alnera.ru.common.domain.usecases.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.BillingRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StopCheckingPurchaseUseCase_Factory implements Factory<StopCheckingPurchaseUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  // Private, so instances come only from create. No work beyond storing the provider happens here.
  private StopCheckingPurchaseUseCase_Factory(
      Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public StopCheckingPurchaseUseCase get() {
    return newInstance(billingRepositoryProvider.get());
  }

  public static StopCheckingPurchaseUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new StopCheckingPurchaseUseCase_Factory(billingRepositoryProvider);
  }

  // Lets callers that already have a repository skip the provider.
  public static StopCheckingPurchaseUseCase newInstance(BillingRepository billingRepository) {
    return new StopCheckingPurchaseUseCase(billingRepository);
  }
}
