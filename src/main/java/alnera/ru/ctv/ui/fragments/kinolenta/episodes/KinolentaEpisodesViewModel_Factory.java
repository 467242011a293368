/*
 * Builds KinolentaEpisodesViewModel instances for Dagger from three providers stored at
 * construction. Because the constructor is private, create is the only way to make a factory. Each
 * get() asks every provider for its current value and passes the results to newInstance.
 * newInstance calls the view model constructor with the presets repository, config use case and
 * language use case, in that order.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.episodes;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.usecases.language.LanguageUseCase;
import alnera.ru.domain.PresetsRepository;
import alnera.ru.domain.config.ConfigUseCase;

public final class KinolentaEpisodesViewModel_Factory implements Factory<KinolentaEpisodesViewModel> {
  private final Provider<PresetsRepository> presetsRepositoryProvider;

  private final Provider<ConfigUseCase> configUseCaseProvider;

  private final Provider<LanguageUseCase> languageUseCaseProvider;

  private KinolentaEpisodesViewModel_Factory(
      Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<ConfigUseCase> configUseCaseProvider,
      Provider<LanguageUseCase> languageUseCaseProvider) {
    this.presetsRepositoryProvider = presetsRepositoryProvider;
    this.configUseCaseProvider = configUseCaseProvider;
    this.languageUseCaseProvider = languageUseCaseProvider;
  }

  @Override
  public KinolentaEpisodesViewModel get() {
    // The providers are read on each call rather than cached, so every get() constructs a new view
    // model.
    return newInstance(presetsRepositoryProvider.get(), configUseCaseProvider.get(), languageUseCaseProvider.get());
  }

  public static KinolentaEpisodesViewModel_Factory create(
      Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<ConfigUseCase> configUseCaseProvider,
      Provider<LanguageUseCase> languageUseCaseProvider) {
    return new KinolentaEpisodesViewModel_Factory(presetsRepositoryProvider, configUseCaseProvider, languageUseCaseProvider);
  }

  public static KinolentaEpisodesViewModel newInstance(PresetsRepository presetsRepository,
      ConfigUseCase configUseCase, LanguageUseCase languageUseCase) {
    return new KinolentaEpisodesViewModel(presetsRepository, configUseCase, languageUseCase);
  }
}
