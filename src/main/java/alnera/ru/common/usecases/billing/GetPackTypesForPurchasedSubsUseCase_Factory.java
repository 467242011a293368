/*
 * Dagger factory that produces a GetPackTypesForPurchasedSubsUseCase around a BillingRepository
 * pulled from its provider.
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
public final class GetPackTypesForPurchasedSubsUseCase_Factory implements Factory<GetPackTypesForPurchasedSubsUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  // Keeps the provider unresolved, so building the factory does not touch the repository.
  private GetPackTypesForPurchasedSubsUseCase_Factory(
      Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public GetPackTypesForPurchasedSubsUseCase get() {
    // On every call the repository is fetched from the provider and a separate use case is
    // constructed around it.
    return newInstance(billingRepositoryProvider.get());
  }

  public static GetPackTypesForPurchasedSubsUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new GetPackTypesForPurchasedSubsUseCase_Factory(billingRepositoryProvider);
  }

  // Static route for constructing the use case when the caller already holds the repository.
  public static GetPackTypesForPurchasedSubsUseCase newInstance(
      BillingRepository billingRepository) {
    return new GetPackTypesForPurchasedSubsUseCase(billingRepository);
  }
}
