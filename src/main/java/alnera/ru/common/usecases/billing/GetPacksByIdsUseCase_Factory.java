/*
 * Dagger factory that makes a GetPacksByIdsUseCase wrapping a BillingRepository from its provider.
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
public final class GetPacksByIdsUseCase_Factory implements Factory<GetPacksByIdsUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  // Private and used only by create; it stores the provider without resolving it.
  private GetPacksByIdsUseCase_Factory(Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public GetPacksByIdsUseCase get() {
    // Fetches the repository on each call and returns a brand-new use case every time.
    return newInstance(billingRepositoryProvider.get());
  }

  public static GetPacksByIdsUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new GetPacksByIdsUseCase_Factory(billingRepositoryProvider);
  }

  // Builds the use case directly from a repository the caller already has.
  public static GetPacksByIdsUseCase newInstance(BillingRepository billingRepository) {
    return new GetPacksByIdsUseCase(billingRepository);
  }
}
