/*
 * Creates ValidatePaymentTypeUseCase objects backed by a BillingRepository. get reads the provider
 * each time and routes the result through newInstance, so both entry points build the use case the
 * same way and a constructor change only needs matching in newInstance.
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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class ValidatePaymentTypeUseCase_Factory implements Factory<ValidatePaymentTypeUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private ValidatePaymentTypeUseCase_Factory(
      Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public ValidatePaymentTypeUseCase get() {
    // Nothing is cached, so two get calls give two distinct use-case objects.
    return newInstance(billingRepositoryProvider.get());
  }

  public static ValidatePaymentTypeUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    // The constructor is private, so this is the only public way to obtain the factory.
    return new ValidatePaymentTypeUseCase_Factory(billingRepositoryProvider);
  }

  public static ValidatePaymentTypeUseCase newInstance(BillingRepository billingRepository) {
    return new ValidatePaymentTypeUseCase(billingRepository);
  }
}
