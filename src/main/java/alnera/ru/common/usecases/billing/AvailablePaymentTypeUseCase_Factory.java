/*
 * Dagger factory that produces an AvailablePaymentTypeUseCase backed by a BillingRepository from
 * its provider.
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
public final class AvailablePaymentTypeUseCase_Factory implements Factory<AvailablePaymentTypeUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  // Private, so the only way to obtain this factory is create, which keeps the provider
  // unresolved.
  private AvailablePaymentTypeUseCase_Factory(
      Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public AvailablePaymentTypeUseCase get() {
    // Asks the provider for the repository on every call and returns a newly constructed use case
    // each time.
    return newInstance(billingRepositoryProvider.get());
  }

  public static AvailablePaymentTypeUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new AvailablePaymentTypeUseCase_Factory(billingRepositoryProvider);
  }

  // Builds the use case directly from a repository already held by the caller.
  public static AvailablePaymentTypeUseCase newInstance(BillingRepository billingRepository) {
    return new AvailablePaymentTypeUseCase(billingRepository);
  }
}
