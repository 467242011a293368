/*
 * Supplies SubPacksUseCase instances by resolving the stored BillingRepository provider in get and
 * handing the repository to newInstance, which calls the constructor. create is the public way to
 * build the factory.
 */
package alnera.ru.common.domain.usecases.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.BillingRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SubPacksUseCase_Factory implements Factory<SubPacksUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private SubPacksUseCase_Factory(Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public SubPacksUseCase get() {
    // Each call creates a new use case, since this factory caches no instance.
    return newInstance(billingRepositoryProvider.get());
  }

  public static SubPacksUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new SubPacksUseCase_Factory(billingRepositoryProvider);
  }

  public static SubPacksUseCase newInstance(BillingRepository billingRepository) {
    return new SubPacksUseCase(billingRepository);
  }
}
