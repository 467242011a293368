/*
 * Builds SberPayTvViewModel objects for Dagger from five providers. create stores them in final
 * fields, and each get call pulls one value from each provider in a fixed order: presets, config,
 * language, payment TV repository, then playlist repository. get passes these values to
 * newInstance, which forwards them to the view model constructor in the same order. newInstance
 * can also be called directly when the five dependencies are already at hand. No instance is
 * cached, so every get call yields a new view model.
 */
package alnera.ru.ctv.Billing.ui.tv.sberPay;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.usecases.language.LanguageUseCase;
import alnera.ru.domain.PresetsRepository;
import alnera.ru.domain.config.ConfigUseCase;
import alnera.ru.domain.playlist.PlaylistRepository;

import tv.alnera.androidbillingmodule.tvpayment.PaymentTvRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SberPayTvViewModel_Factory implements Factory<SberPayTvViewModel> {
  private final Provider<PresetsRepository> presetsRepositoryProvider;

  private final Provider<ConfigUseCase> configUseCaseProvider;

  private final Provider<LanguageUseCase> languageUseCaseProvider;

  private final Provider<PaymentTvRepository> paymentTvRepositoryProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  // Private constructor, so instances are made only through create.
  private SberPayTvViewModel_Factory(Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<ConfigUseCase> configUseCaseProvider,
      Provider<LanguageUseCase> languageUseCaseProvider,
      Provider<PaymentTvRepository> paymentTvRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider) {
    this.presetsRepositoryProvider = presetsRepositoryProvider;
    this.configUseCaseProvider = configUseCaseProvider;
    this.languageUseCaseProvider = languageUseCaseProvider;
    this.paymentTvRepositoryProvider = paymentTvRepositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
  }

  @Override
  public SberPayTvViewModel get() {
    // Providers are queried left to right. If one of them throws, the later ones are never asked
    // and no view model is built.
    return newInstance(presetsRepositoryProvider.get(), configUseCaseProvider.get(), languageUseCaseProvider.get(), paymentTvRepositoryProvider.get(), playlistRepositoryProvider.get());
  }

  public static SberPayTvViewModel_Factory create(
      Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<ConfigUseCase> configUseCaseProvider,
      Provider<LanguageUseCase> languageUseCaseProvider,
      Provider<PaymentTvRepository> paymentTvRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider) {
    return new SberPayTvViewModel_Factory(presetsRepositoryProvider, configUseCaseProvider, languageUseCaseProvider, paymentTvRepositoryProvider, playlistRepositoryProvider);
  }

  // Parameters keep constructor order. Reordering them here without changing the constructor would
  // fail to compile wherever the types differ.
  public static SberPayTvViewModel newInstance(PresetsRepository presetsRepository,
      ConfigUseCase configUseCase, LanguageUseCase languageUseCase,
      PaymentTvRepository paymentTvRepository, PlaylistRepository playlistRepository) {
    return new SberPayTvViewModel(presetsRepository, configUseCase, languageUseCase, paymentTvRepository, playlistRepository);
  }
}
