/*
 * Builds SaveCascadeShownUseCase from two dependencies, a BillingRepository and a TimeDiffUseCase,
 * each reached through its own provider. create stores both providers. get resolves them in that
 * order and passes them to newInstance, whose parameter order matches the use case constructor.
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
public final class SaveCascadeShownUseCase_Factory implements Factory<SaveCascadeShownUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  private SaveCascadeShownUseCase_Factory(Provider<BillingRepository> billingRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public SaveCascadeShownUseCase get() {
    // Both providers are resolved on every call, so each get yields a new use case. Whether the
    // repository or the TimeDiffUseCase is shared depends on the providers themselves.
    return newInstance(billingRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  public static SaveCascadeShownUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new SaveCascadeShownUseCase_Factory(billingRepositoryProvider, timeDiffUseCaseProvider);
  }

  public static SaveCascadeShownUseCase newInstance(BillingRepository billingRepository,
      TimeDiffUseCase timeDiffUseCase) {
    return new SaveCascadeShownUseCase(billingRepository, timeDiffUseCase);
  }
}
