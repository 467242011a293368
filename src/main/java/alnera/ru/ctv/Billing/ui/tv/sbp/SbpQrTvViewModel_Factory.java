/*
 * Builds SbpQrTvViewModel objects from five providers held in final fields. Each get call asks the
 * providers, in order, for the presets repository, config use case, language use case, payment TV
 * repository and playlist repository. It then passes them through newInstance, which calls the
 * view model constructor with the same arguments in the same order. Nothing is kept between calls,
 * so each get call returns a new view model. Callers that already have the five dependencies can
 * use newInstance directly.
 */
package alnera.ru.ctv.Billing.ui.tv.sbp;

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
public final class SbpQrTvViewModel_Factory implements Factory<SbpQrTvViewModel> {
  private final Provider<PresetsRepository> presetsRepositoryProvider;

  private final Provider<ConfigUseCase> configUseCaseProvider;

  private final Provider<LanguageUseCase> languageUseCaseProvider;

  private final Provider<PaymentTvRepository> paymentTvRepositoryProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  // Private, so create is the only way to get an instance.
  private SbpQrTvViewModel_Factory(Provider<PresetsRepository> presetsRepositoryProvider,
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
  public SbpQrTvViewModel get() {
    // Providers are asked left to right. If any one throws, the call ends with no view model and
    // the remaining providers are never asked.
    return newInstance(presetsRepositoryProvider.get(), configUseCaseProvider.get(), languageUseCaseProvider.get(), paymentTvRepositoryProvider.get(), playlistRepositoryProvider.get());
  }

  public static SbpQrTvViewModel_Factory create(
      Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<ConfigUseCase> configUseCaseProvider,
      Provider<LanguageUseCase> languageUseCaseProvider,
      Provider<PaymentTvRepository> paymentTvRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider) {
    return new SbpQrTvViewModel_Factory(presetsRepositoryProvider, configUseCaseProvider, languageUseCaseProvider, paymentTvRepositoryProvider, playlistRepositoryProvider);
  }

  // Parameter order mirrors the constructor, and both must change together.
  public static SbpQrTvViewModel newInstance(PresetsRepository presetsRepository,
      ConfigUseCase configUseCase, LanguageUseCase languageUseCase,
      PaymentTvRepository paymentTvRepository, PlaylistRepository playlistRepository) {
    return new SbpQrTvViewModel(presetsRepository, configUseCase, languageUseCase, paymentTvRepository, playlistRepository);
  }
}
