/*
 * Builds KinolentaTvViewModel objects for Dagger from three providers, one each for the presets
 * repository, the config use case and the language use case. get() asks each provider for a value
 * and hands all three to newInstance, which calls the view model constructor in that same order.
 * The providers are stored at creation and are not called until get().
 */
package alnera.ru.ctv.ui.fragments.kinolenta.tv;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.usecases.language.LanguageUseCase;
import alnera.ru.domain.PresetsRepository;
import alnera.ru.domain.config.ConfigUseCase;

public final class KinolentaTvViewModel_Factory implements Factory<KinolentaTvViewModel> {
  /**
   * Each of the three providers is queried on every get() call; their binding scopes decide
   * whether view models share the dependencies.
   */
  private final Provider<PresetsRepository> presetsRepositoryProvider;

  private final Provider<ConfigUseCase> configUseCaseProvider;

  private final Provider<LanguageUseCase> languageUseCaseProvider;

  private KinolentaTvViewModel_Factory(Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<ConfigUseCase> configUseCaseProvider,
      Provider<LanguageUseCase> languageUseCaseProvider) {
    this.presetsRepositoryProvider = presetsRepositoryProvider;
    this.configUseCaseProvider = configUseCaseProvider;
    this.languageUseCaseProvider = languageUseCaseProvider;
  }

  @Override
  public KinolentaTvViewModel get() {
    // Arguments must stay in the constructor's parameter order; they are fetched left to right,
    // one from each provider, for each new view model.
    return newInstance(presetsRepositoryProvider.get(), configUseCaseProvider.get(), languageUseCaseProvider.get());
  }

  /**
   * The only way to obtain the factory, since the constructor is private; the argument order here
   * must match the constructor's.
   */
  public static KinolentaTvViewModel_Factory create(
      Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<ConfigUseCase> configUseCaseProvider,
      Provider<LanguageUseCase> languageUseCaseProvider) {
    return new KinolentaTvViewModel_Factory(presetsRepositoryProvider, configUseCaseProvider, languageUseCaseProvider);
  }

  /**
   * Lets callers that already hold all three dependencies build the view model directly, without
   * going through providers.
   */
  public static KinolentaTvViewModel newInstance(PresetsRepository presetsRepository,
      ConfigUseCase configUseCase, LanguageUseCase languageUseCase) {
    return new KinolentaTvViewModel(presetsRepository, configUseCase, languageUseCase);
  }
}
