/*
 * Dagger factory that builds a GetActivePromoCodesUseCase from a billing repository and an
 * authorize repository, each drawn from its provider.
 */
package alnera.ru.common.usecases.billing;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.common.domain.repositories.AuthorizeRepository;
import alnera.ru.common.domain.repositories.BillingRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetActivePromoCodesUseCase_Factory implements Factory<GetActivePromoCodesUseCase> {
  // The two providers are held unresolved; lookup happens only in get.
  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<AuthorizeRepository> authorizeRepositoryProvider;

  private GetActivePromoCodesUseCase_Factory(
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<AuthorizeRepository> authorizeRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.authorizeRepositoryProvider = authorizeRepositoryProvider;
  }

  @Override
  public GetActivePromoCodesUseCase get() {
    // Resolves billing first and authorize second, the order the constructor expects. Each call
    // returns a new use case, and repository sharing depends on the providers' bindings.
    return newInstance(billingRepositoryProvider.get(), authorizeRepositoryProvider.get());
  }

  public static GetActivePromoCodesUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<AuthorizeRepository> authorizeRepositoryProvider) {
    // Just stores the providers; creating the factory requests nothing.
    return new GetActivePromoCodesUseCase_Factory(billingRepositoryProvider, authorizeRepositoryProvider);
  }

  // Constructs the use case from already resolved repositories, passed in billing-then-authorize
  // order.
  public static GetActivePromoCodesUseCase newInstance(BillingRepository billingRepository,
      AuthorizeRepository authorizeRepository) {
    return new GetActivePromoCodesUseCase(billingRepository, authorizeRepository);
  }
}
