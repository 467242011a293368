/*
 * Supplies ShouldShowCascadeUseCase instances, which need both a BillingRepository and a
 * TimeDiffUseCase. create captures the two providers, and every get resolves the repository first
 * and the TimeDiffUseCase second before handing both to newInstance for construction.
 */
package alnera.ru.common.domain.usecases.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.BillingRepository;
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ShouldShowCascadeUseCase_Factory implements Factory<ShouldShowCascadeUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  private ShouldShowCascadeUseCase_Factory(Provider<BillingRepository> billingRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public ShouldShowCascadeUseCase get() {
    return newInstance(billingRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  public static ShouldShowCascadeUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new ShouldShowCascadeUseCase_Factory(billingRepositoryProvider, timeDiffUseCaseProvider);
  }

  // Usable directly when both dependencies are already at hand. Because get also calls it, a
  // change to the use case constructor is absorbed here.
  public static ShouldShowCascadeUseCase newInstance(BillingRepository billingRepository,
      TimeDiffUseCase timeDiffUseCase) {
    return new ShouldShowCascadeUseCase(billingRepository, timeDiffUseCase);
  }
}
