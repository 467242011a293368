/*
 * Builds VideoViewModel instances for Dagger. create stores twenty Provider objects, one for each
 * constructor dependency, and the factory keeps only those providers as state. Each get() call
 * asks every provider for a value and hands the values to newInstance, which calls the
 * VideoViewModel constructor. Because the constructor is private, create must be called to obtain
 * a factory before get() can be used. Every get() therefore yields a new view model, while its
 * dependencies are whatever the providers return.
 */
package alnera.ru.ctv.ui.fragments.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.MuteModeRepository;
import alnera.ru.common.domain.usecases.epg.CurrentAndNextEpgUseCase;
import alnera.ru.common.domain.usecases.epg.CurrentEpgIdUseCase;
import alnera.ru.common.domain.usecases.epg.CurrentEpgUseCase;
import alnera.ru.common.domain.usecases.epg.CurrentValvoroEpgIdUseCase;
import alnera.ru.common.domain.usecases.epg.NextEpgUseCase;
import alnera.ru.common.domain.usecases.language.LanguageUseCase;
import alnera.ru.ctv.Billing.mvvm.Billing;
import alnera.ru.domain.PresetsRepository;
import alnera.ru.domain.config.ConfigRepository;
import alnera.ru.domain.config.ConfigUseCase;
import alnera.ru.domain.playlist.PlaylistUseCase;
import alnera.ru.domain.usecases.AutoPauseUseCase;
import alnera.ru.domain.usecases.ChannelListUseCase;
import alnera.ru.common.domain.usecases.playlist.quality.GetMaxQualityUseCase;
import alnera.ru.domain.usecases.PlayerErrorUseCase;
import alnera.ru.domain.usecases.PlayerPlaylistUseCase;
import alnera.ru.domain.usecases.ReturnFromKidsUseCase;
import alnera.ru.domain.utils.models.Configuration;

/**
 * Implements Dagger's Factory contract, so a component can hold one factory and call get()
 * whenever it needs a VideoViewModel; the factory never caches the view model it returns.
 */
public final class VideoViewModel_Factory implements Factory<VideoViewModel> {
  /**
   * Each field holds the Provider for one VideoViewModel constructor argument. The twenty fields
   * are final, set once in the constructor and read only in get(). They all have different types,
   * which lets the compiler reject an argument passed in the wrong position.
   */
  private final Provider<PlaylistUseCase> playlistUseCaseProvider;

  private final Provider<ConfigUseCase> configUseCaseProvider;

  private final Provider<PresetsRepository> presetsRepositoryProvider;

  private final Provider<Billing> billingProvider;

  /**
   * Supplies the combined current-and-next EPG use case; separate providers also supply
   * CurrentEpgUseCase, NextEpgUseCase and the EPG id use cases, and each is injected
   * independently.
   */
  private final Provider<CurrentAndNextEpgUseCase> currentAndNextEpgUseCaseProvider;

  private final Provider<CurrentEpgUseCase> currentEpgUseCaseProvider;

  private final Provider<PlayerErrorUseCase> playerErrorUseCaseProvider;

  private final Provider<MuteModeRepository> muteRepositoryProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<ReturnFromKidsUseCase> returnFromKidsUseCaseProvider;

  private final Provider<LanguageUseCase> languageUseCaseProvider;

  private final Provider<PlayerPlaylistUseCase> playerPlaylistUseCaseProvider;

  private final Provider<CurrentEpgIdUseCase> currentEpgIdUseCaseProvider;

  private final Provider<CurrentValvoroEpgIdUseCase> currentValvoroEpgIdUseCaseProvider;

  /**
   * This is the common-domain presets repository, a different type from the alnera.ru.domain
   * PresetsRepository held in presetsRepositoryProvider. Keep the two distinct when reordering or
   * renaming.
   */
  private final Provider<alnera.ru.common.domain.repositories.presets.PresetsRepository> newPresetsRepositoryProvider;

  private final Provider<AutoPauseUseCase> autoPauseUseCaseProvider;

  private final Provider<NextEpgUseCase> nextEpgUseCaseProvider;

  private final Provider<ChannelListUseCase> channelListUseCaseProvider;

  private final Provider<GetMaxQualityUseCase> getMaxQualityUseCaseProvider;

  /**
   * Last of the twenty providers; its value becomes the final argument of both newInstance and the
   * VideoViewModel constructor.
   */
  private final Provider<ConfigRepository> configRepositoryProvider;

  /**
   * Private so that create is the only way to build a factory; it stores each provider as given
   * without calling it, so no dependency is resolved until get() runs.
   */
  private VideoViewModel_Factory(Provider<PlaylistUseCase> playlistUseCaseProvider,
      Provider<ConfigUseCase> configUseCaseProvider,
      Provider<PresetsRepository> presetsRepositoryProvider, Provider<Billing> billingProvider,
      Provider<CurrentAndNextEpgUseCase> currentAndNextEpgUseCaseProvider,
      Provider<CurrentEpgUseCase> currentEpgUseCaseProvider,
      Provider<PlayerErrorUseCase> playerErrorUseCaseProvider,
      Provider<MuteModeRepository> muteRepositoryProvider,
      Provider<Configuration> configurationProvider,
      Provider<ReturnFromKidsUseCase> returnFromKidsUseCaseProvider,
      Provider<LanguageUseCase> languageUseCaseProvider,
      Provider<PlayerPlaylistUseCase> playerPlaylistUseCaseProvider,
      Provider<CurrentEpgIdUseCase> currentEpgIdUseCaseProvider,
      Provider<CurrentValvoroEpgIdUseCase> currentValvoroEpgIdUseCaseProvider,
      Provider<alnera.ru.common.domain.repositories.presets.PresetsRepository> newPresetsRepositoryProvider,
      Provider<AutoPauseUseCase> autoPauseUseCaseProvider,
      Provider<NextEpgUseCase> nextEpgUseCaseProvider,
      Provider<ChannelListUseCase> channelListUseCaseProvider,
      Provider<GetMaxQualityUseCase> getMaxQualityUseCaseProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    // The assignments only copy references, so a null provider is accepted here and surfaces as a
    // NullPointerException on the first get() call.
    this.playlistUseCaseProvider = playlistUseCaseProvider;
    this.configUseCaseProvider = configUseCaseProvider;
    this.presetsRepositoryProvider = presetsRepositoryProvider;
    this.billingProvider = billingProvider;
    this.currentAndNextEpgUseCaseProvider = currentAndNextEpgUseCaseProvider;
    this.currentEpgUseCaseProvider = currentEpgUseCaseProvider;
    this.playerErrorUseCaseProvider = playerErrorUseCaseProvider;
    this.muteRepositoryProvider = muteRepositoryProvider;
    this.configurationProvider = configurationProvider;
    this.returnFromKidsUseCaseProvider = returnFromKidsUseCaseProvider;
    this.languageUseCaseProvider = languageUseCaseProvider;
    this.playerPlaylistUseCaseProvider = playerPlaylistUseCaseProvider;
    this.currentEpgIdUseCaseProvider = currentEpgIdUseCaseProvider;
    this.currentValvoroEpgIdUseCaseProvider = currentValvoroEpgIdUseCaseProvider;
    this.newPresetsRepositoryProvider = newPresetsRepositoryProvider;
    this.autoPauseUseCaseProvider = autoPauseUseCaseProvider;
    this.nextEpgUseCaseProvider = nextEpgUseCaseProvider;
    this.channelListUseCaseProvider = channelListUseCaseProvider;
    this.getMaxQualityUseCaseProvider = getMaxQualityUseCaseProvider;
    this.configRepositoryProvider = configRepositoryProvider;
  }

  /**
   * Resolves all twenty dependencies left to right, with one get() per provider on each call, then
   * delegates to newInstance. Whether two calls share a dependency object depends on how that
   * provider is bound, but the VideoViewModel itself is new each time. If a provider throws, the
   * exception propagates and the providers after it in the list are not asked.
   */
  @Override
  public VideoViewModel get() {
    return newInstance(playlistUseCaseProvider.get(), configUseCaseProvider.get(), presetsRepositoryProvider.get(), billingProvider.get(), currentAndNextEpgUseCaseProvider.get(), currentEpgUseCaseProvider.get(), playerErrorUseCaseProvider.get(), muteRepositoryProvider.get(), configurationProvider.get(), returnFromKidsUseCaseProvider.get(), languageUseCaseProvider.get(), playerPlaylistUseCaseProvider.get(), currentEpgIdUseCaseProvider.get(), currentValvoroEpgIdUseCaseProvider.get(), newPresetsRepositoryProvider.get(), autoPauseUseCaseProvider.get(), nextEpgUseCaseProvider.get(), channelListUseCaseProvider.get(), getMaxQualityUseCaseProvider.get(), configRepositoryProvider.get());
  }

  /**
   * Static entry point for wiring the factory. Its parameter order must match the constructor's;
   * because the provider types all differ, a mismatch fails to compile rather than silently
   * swapping dependencies.
   */
  public static VideoViewModel_Factory create(Provider<PlaylistUseCase> playlistUseCaseProvider,
      Provider<ConfigUseCase> configUseCaseProvider,
      Provider<PresetsRepository> presetsRepositoryProvider, Provider<Billing> billingProvider,
      Provider<CurrentAndNextEpgUseCase> currentAndNextEpgUseCaseProvider,
      Provider<CurrentEpgUseCase> currentEpgUseCaseProvider,
      Provider<PlayerErrorUseCase> playerErrorUseCaseProvider,
      Provider<MuteModeRepository> muteRepositoryProvider,
      Provider<Configuration> configurationProvider,
      Provider<ReturnFromKidsUseCase> returnFromKidsUseCaseProvider,
      Provider<LanguageUseCase> languageUseCaseProvider,
      Provider<PlayerPlaylistUseCase> playerPlaylistUseCaseProvider,
      Provider<CurrentEpgIdUseCase> currentEpgIdUseCaseProvider,
      Provider<CurrentValvoroEpgIdUseCase> currentValvoroEpgIdUseCaseProvider,
      Provider<alnera.ru.common.domain.repositories.presets.PresetsRepository> newPresetsRepositoryProvider,
      Provider<AutoPauseUseCase> autoPauseUseCaseProvider,
      Provider<NextEpgUseCase> nextEpgUseCaseProvider,
      Provider<ChannelListUseCase> channelListUseCaseProvider,
      Provider<GetMaxQualityUseCase> getMaxQualityUseCaseProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    return new VideoViewModel_Factory(playlistUseCaseProvider, configUseCaseProvider, presetsRepositoryProvider, billingProvider, currentAndNextEpgUseCaseProvider, currentEpgUseCaseProvider, playerErrorUseCaseProvider, muteRepositoryProvider, configurationProvider, returnFromKidsUseCaseProvider, languageUseCaseProvider, playerPlaylistUseCaseProvider, currentEpgIdUseCaseProvider, currentValvoroEpgIdUseCaseProvider, newPresetsRepositoryProvider, autoPauseUseCaseProvider, nextEpgUseCaseProvider, channelListUseCaseProvider, getMaxQualityUseCaseProvider, configRepositoryProvider);
  }

  /**
   * Builds a VideoViewModel from ready instances without going through any Provider, and get()
   * also goes through this method. A change to the VideoViewModel constructor signature therefore
   * needs matching edits here, in get(), in create and in the constructor.
   */
  public static VideoViewModel newInstance(PlaylistUseCase playlistUseCase,
      ConfigUseCase configUseCase, PresetsRepository presetsRepository, Billing billing,
      CurrentAndNextEpgUseCase currentAndNextEpgUseCase, CurrentEpgUseCase currentEpgUseCase,
      PlayerErrorUseCase playerErrorUseCase, MuteModeRepository muteRepository,
      Configuration configuration, ReturnFromKidsUseCase returnFromKidsUseCase,
      LanguageUseCase languageUseCase, PlayerPlaylistUseCase playerPlaylistUseCase,
      CurrentEpgIdUseCase currentEpgIdUseCase, CurrentValvoroEpgIdUseCase currentValvoroEpgIdUseCase,
      alnera.ru.common.domain.repositories.presets.PresetsRepository newPresetsRepository,
      AutoPauseUseCase autoPauseUseCase, NextEpgUseCase nextEpgUseCase,
      ChannelListUseCase channelListUseCase, GetMaxQualityUseCase getMaxQualityUseCase,
      ConfigRepository configRepository) {
    // Passes the arguments straight through in their declared order with no checks or defaults, so
    // a null argument reaches VideoViewModel unchanged.
    return new VideoViewModel(playlistUseCase, configUseCase, presetsRepository, billing, currentAndNextEpgUseCase, currentEpgUseCase, playerErrorUseCase, muteRepository, configuration, returnFromKidsUseCase, languageUseCase, playerPlaylistUseCase, currentEpgIdUseCase, currentValvoroEpgIdUseCase, newPresetsRepository, autoPauseUseCase, nextEpgUseCase, channelListUseCase, getMaxQualityUseCase, configRepository);
  }
}
