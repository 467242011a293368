/*
 * Supplies GetTopSubsIdUseCase instances, each built around a BillingRepository drawn from the
 * held provider. create is the only way to get a factory, since the constructor is private, and
 * newInstance lets code that already has a repository skip the provider.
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
public final class GetTopSubsIdUseCase_Factory implements Factory<GetTopSubsIdUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private GetTopSubsIdUseCase_Factory(Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public GetTopSubsIdUseCase get() {
    // The repository is requested again on each get, so whether instances share one repository
    // depends on how that provider is bound.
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
