/*
 * Builds LoadSubscriptionsUseCase for injection. create wraps a BillingRepository provider, get
 * asks it for a repository each time, and newInstance does the actual construction.
 */
package alnera.ru.common.domain.usecases.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.BillingRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoadSubscriptionsUseCase_Factory implements Factory<LoadSubscriptionsUseCase> {
  // Final and set once in the private constructor. It is not null-checked here, so a null provider
  // only fails, with a NullPointerException, when get is called.
  private final Provider<BillingRepository> billingRepositoryProvider;

  private LoadSubscriptionsUseCase_Factory(Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public LoadSubscriptionsUseCase get() {
    return newInstance(billingRepositoryProvider.get());
  }

  public static LoadSubscriptionsUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new LoadSubscriptionsUseCase_Factory(billingRepositoryProvider);
  }

  public static LoadSubscriptionsUseCase newInstance(BillingRepository billingRepository) {
    return new LoadSubscriptionsUseCase(billingRepository);
  }
}
