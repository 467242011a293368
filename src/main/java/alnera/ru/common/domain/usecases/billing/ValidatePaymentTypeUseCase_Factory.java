/*
 * Builds ValidatePaymentTypeUseCase for dependency injection from a BillingRepository provider.
 * create stores the provider, and each get call resolves it and constructs the use case through
 * newInstance.
 */
package alnera.ru.common.domain.usecases.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.BillingRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ValidatePaymentTypeUseCase_Factory implements Factory<ValidatePaymentTypeUseCase> {
  // Resolved lazily in get rather than at construction, so creating the factory never touches the
  // repository.
  private final Provider<BillingRepository> billingRepositoryProvider;

  private ValidatePaymentTypeUseCase_Factory(
      Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public ValidatePaymentTypeUseCase get() {
    return newInstance(billingRepositoryProvider.get());
  }

  public static ValidatePaymentTypeUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new ValidatePaymentTypeUseCase_Factory(billingRepositoryProvider);
  }

  // Shared by get and any direct caller, so the constructor is called from one place.
  public static ValidatePaymentTypeUseCase newInstance(BillingRepository billingRepository) {
    return new ValidatePaymentTypeUseCase(billingRepository);
  }
}
