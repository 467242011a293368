/*
 * Supplies RestoreSubsUseCase instances. The BillingRepository provider handed to create is stored
 * and resolved on each get, and the result goes to newInstance for construction.
 */
package alnera.ru.common.domain.usecases.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.BillingRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RestoreSubsUseCase_Factory implements Factory<RestoreSubsUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private RestoreSubsUseCase_Factory(Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public RestoreSubsUseCase get() {
    return newInstance(billingRepositoryProvider.get());
  }

  // This is the entry point for obtaining the factory because the constructor is private. The
  // provider is only stored, so nothing is resolved until get runs.
  public static RestoreSubsUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new RestoreSubsUseCase_Factory(billingRepositoryProvider);
  }

  public static RestoreSubsUseCase newInstance(BillingRepository billingRepository) {
    return new RestoreSubsUseCase(billingRepository);
  }
}
