/*
 * Dagger factory that builds a new GetTopSubsIdUseCase on each get() call, fetching the
 * BillingRepository from the stored provider at that moment. The static create wraps a provider in
 * a factory, and newInstance does the bare construction that get() delegates to.
 */
package alnera.ru.common.domain.usecases.billing;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.common.domain.repositories.BillingRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetTopSubsIdUseCase_Factory implements Factory<GetTopSubsIdUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private GetTopSubsIdUseCase_Factory(Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public GetTopSubsIdUseCase get() {
    // The repository is resolved here rather than in the constructor, so the provider's own
    // binding decides whether instances share one repository.
    return newInstance(billingRepositoryProvider.get());
  }

  public static GetTopSubsIdUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new GetTopSubsIdUseCase_Factory(billingRepositoryProvider);
  }

  public static GetTopSubsIdUseCase newInstance(BillingRepository billingRepository) {
    return new GetTopSubsIdUseCase(billingRepository);
  }
}
