/*
 * Builds PaymentMethodTvViewModel objects for Dagger. create stores three providers in final
 * fields, and each get call asks every provider for a value in a fixed order: presets repository,
 * config use case, then language use case. It hands the three values to newInstance, which passes
 * them to the view model constructor in that same order. Callers that already hold the
 * dependencies can call newInstance directly and skip the providers.
 */
package alnera.ru.ctv.Billing.ui.tv.paymentMethod;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.usecases.language.LanguageUseCase;
import alnera.ru.domain.PresetsRepository;
import alnera.ru.domain.config.ConfigUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
})
public final class PaymentMethodTvViewModel_Factory implements Factory<PaymentMethodTvViewModel> {
  private final Provider<PresetsRepository> presetsRepositoryProvider;

  private final Provider<ConfigUseCase> configUseCaseProvider;

  private final Provider<LanguageUseCase> languageUseCaseProvider;

  // Private, so callers outside this class obtain instances through create.
  private PaymentMethodTvViewModel_Factory(Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<ConfigUseCase> configUseCaseProvider,
      Provider<LanguageUseCase> languageUseCaseProvider) {
    this.presetsRepositoryProvider = presetsRepositoryProvider;
    this.configUseCaseProvider = configUseCaseProvider;
    this.languageUseCaseProvider = languageUseCaseProvider;
  }

  @Override
  public PaymentMethodTvViewModel get() {
    // Nothing is cached, so each get call constructs a new view model. Whether the three
    // dependencies are shared between calls depends on how each provider was bound.
    return newInstance(presetsRepositoryProvider.get(), configUseCaseProvider.get(), languageUseCaseProvider.get());
  }

  public static PaymentMethodTvViewModel_Factory create(
      Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<ConfigUseCase> configUseCaseProvider,
      Provider<LanguageUseCase> languageUseCaseProvider) {
    return new PaymentMethodTvViewModel_Factory(presetsRepositoryProvider, configUseCaseProvider, languageUseCaseProvider);
  }

  // Argument order matches the constructor, so swapping two parameters of the same type here would
  // feed the view model the wrong object.
  public static PaymentMethodTvViewModel newInstance(PresetsRepository presetsRepository,
      ConfigUseCase configUseCase, LanguageUseCase languageUseCase) {
    return new PaymentMethodTvViewModel(presetsRepository, configUseCase, languageUseCase);
  }
}
