/*
 * Creates GetPurchasedSubPacksUseCase objects on demand. The BillingRepository provider given to
 * create is kept in a final field, and each get resolves it and then hands construction to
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
public final class GetPurchasedSubPacksUseCase_Factory implements Factory<GetPurchasedSubPacksUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private GetPurchasedSubPacksUseCase_Factory(
      Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public GetPurchasedSubPacksUseCase get() {
    return newInstance(billingRepositoryProvider.get());
  }

  public static GetPurchasedSubPacksUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new GetPurchasedSubPacksUseCase_Factory(billingRepositoryProvider);
  }

  // Being static, this lets callers that already hold a repository build the use case without a
  // provider. get also goes through here, so construction happens in one place.
  public static GetPurchasedSubPacksUseCase newInstance(BillingRepository billingRepository) {
    return new GetPurchasedSubPacksUseCase(billingRepository);
  }
}
