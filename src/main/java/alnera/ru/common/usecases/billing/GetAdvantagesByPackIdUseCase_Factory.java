/*
 * Dagger factory that supplies a GetAdvantagesByPackIdUseCase backed by a BillingRepository from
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
public final class GetAdvantagesByPackIdUseCase_Factory implements Factory<GetAdvantagesByPackIdUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  // The constructor is private and only keeps the provider; resolution waits for get.
  private GetAdvantagesByPackIdUseCase_Factory(
      Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public GetAdvantagesByPackIdUseCase get() {
    // Each call asks the provider for the repository and wraps it in a newly constructed use case.
    return newInstance(billingRepositoryProvider.get());
  }

  public static GetAdvantagesByPackIdUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new GetAdvantagesByPackIdUseCase_Factory(billingRepositoryProvider);
  }

  // Builds the use case straight from a repository the caller already resolved.
  public static GetAdvantagesByPackIdUseCase newInstance(BillingRepository billingRepository) {
    return new GetAdvantagesByPackIdUseCase(billingRepository);
  }
}
