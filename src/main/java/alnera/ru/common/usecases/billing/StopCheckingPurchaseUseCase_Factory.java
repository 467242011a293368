/*
 * Produces StopCheckingPurchaseUseCase objects that wrap a BillingRepository. A factory made by
 * create keeps the repository provider and, on each get, asks it for a repository and hands that
 * to newInstance, which runs the constructor.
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
public final class StopCheckingPurchaseUseCase_Factory implements Factory<StopCheckingPurchaseUseCase> {
  // Final and set once in the constructor, so a factory stays bound to one provider for its whole
  // life.
  private final Provider<BillingRepository> billingRepositoryProvider;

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

  public static StopCheckingPurchaseUseCase newInstance(BillingRepository billingRepository) {
    // No null check is made here; the argument goes straight to the constructor.
    return new StopCheckingPurchaseUseCase(billingRepository);
  }
}
