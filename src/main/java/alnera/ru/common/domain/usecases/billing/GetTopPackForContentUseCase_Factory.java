/*
 * Produces GetTopPackForContentUseCase instances from a BillingRepository provider. create builds
 * the factory, and get resolves the provider and passes the repository to newInstance, which calls
 * the constructor.
 */
package alnera.ru.common.domain.usecases.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.BillingRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetTopPackForContentUseCase_Factory implements Factory<GetTopPackForContentUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private GetTopPackForContentUseCase_Factory(
      Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public GetTopPackForContentUseCase get() {
    // The provider is called on every get rather than once at construction. A provider that
    // returns fresh repositories therefore gives each use case its own repository.
    return newInstance(billingRepositoryProvider.get());
  }

  public static GetTopPackForContentUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new GetTopPackForContentUseCase_Factory(billingRepositoryProvider);
  }

  public static GetTopPackForContentUseCase newInstance(BillingRepository billingRepository) {
    return new GetTopPackForContentUseCase(billingRepository);
  }
}
