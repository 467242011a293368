/*
 * Builds EpisodesViewModel instances for Dagger. create() stores fifteen providers, covering a
 * saved state handle, repositories, use cases, analytics, a language supplier and a player tracker
 * factory. get() asks each provider once, in the ViewModel constructor's parameter order, and
 * hands the results to newInstance(), which calls that constructor. The factory keeps no state
 * besides the providers, so one factory can produce any number of ViewModels, each from fresh
 * get() calls. newInstance() takes values that are already built and skips the providers.
 */
package com.ralvofen.kinolenta.ui.screens.episodes;

import androidx.lifecycle.SavedStateHandle;

import com.ralvofen.kinolenta.analytics.AdjustAnalytics;
import com.ralvofen.kinolenta.domain.repositories.CoinPackagesRepository;
import com.ralvofen.kinolenta.domain.repositories.LinksRepository;
import com.ralvofen.kinolenta.domain.repositories.SettingsRepository;
import com.ralvofen.kinolenta.domain.repositories.SubscriptionsRepository;
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository;
import com.ralvofen.kinolenta.domain.repositories.UserRepository;
import com.ralvofen.kinolenta.domain.usecases.EpisodeAdSessionUseCase;
import com.ralvofen.kinolenta.domain.usecases.GetCoinPackagesUseCase;
import com.ralvofen.kinolenta.domain.usecases.GetShareLinkUseCase;
import com.ralvofen.kinolenta.domain.usecases.GetSubscriptionsUseCase;
import com.ralvofen.kinolenta.domain.usecases.WatchSuperSetUseCase;
import com.ralvofen.kinolenta.ui.player.analytics.PlayerTrackerFactory;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlin.jvm.functions.Function0;

/**
 * Implements Dagger's Factory, so a component can call get() whenever it needs an
 * EpisodesViewModel.
 */
public final class EpisodesViewModel_Factory implements Factory<EpisodesViewModel> {
  /**
   * SavedStateHandle is the AndroidX key-value store tied to one ViewModel; like every field here,
   * its provider is supplied from outside.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<TitlesRepository> titlesRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<CoinPackagesRepository> coinPackagesRepositoryProvider;

  private final Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

  private final Provider<LinksRepository> linksRepositoryProvider;

  private final Provider<GetSubscriptionsUseCase> getSubscriptionsUseCaseProvider;

  private final Provider<GetCoinPackagesUseCase> getCoinPackagesUseCaseProvider;

  private final Provider<AdjustAnalytics> adjustAnalyticsProvider;

  /**
   * Provides a Kotlin Function0, so the ViewModel receives a no-argument function returning a
   * String rather than a String itself; any value it yields is read only when the function is
   * invoked.
   */
  private final Provider<Function0<String>> selectedLanguageProvider;

  private final Provider<WatchSuperSetUseCase> watchSuperSetUseCaseProvider;

  private final Provider<EpisodeAdSessionUseCase> episodeAdSessionUseCaseProvider;

  private final Provider<PlayerTrackerFactory> playerTrackerFactoryProvider;

  /**
   * Private; create() is the only way to construct one. Each provider is stored as given, with no
   * null check, so a null provider fails only when get() runs.
   */
  private EpisodesViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TitlesRepository> titlesRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<CoinPackagesRepository> coinPackagesRepositoryProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<LinksRepository> linksRepositoryProvider,
      Provider<GetSubscriptionsUseCase> getSubscriptionsUseCaseProvider,
      Provider<GetCoinPackagesUseCase> getCoinPackagesUseCaseProvider,
      Provider<AdjustAnalytics> adjustAnalyticsProvider,
      Provider<Function0<String>> selectedLanguageProvider,
      Provider<WatchSuperSetUseCase> watchSuperSetUseCaseProvider,
      Provider<EpisodeAdSessionUseCase> episodeAdSessionUseCaseProvider,
      Provider<PlayerTrackerFactory> playerTrackerFactoryProvider) {
    // Assignments only; no provider is queried here, so building the factory creates none of the
    // dependencies.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.titlesRepositoryProvider = titlesRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.getShareLinkUseCaseProvider = getShareLinkUseCaseProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.coinPackagesRepositoryProvider = coinPackagesRepositoryProvider;
    this.subscriptionsRepositoryProvider = subscriptionsRepositoryProvider;
    this.linksRepositoryProvider = linksRepositoryProvider;
    this.getSubscriptionsUseCaseProvider = getSubscriptionsUseCaseProvider;
    this.getCoinPackagesUseCaseProvider = getCoinPackagesUseCaseProvider;
    this.adjustAnalyticsProvider = adjustAnalyticsProvider;
    this.selectedLanguageProvider = selectedLanguageProvider;
    this.watchSuperSetUseCaseProvider = watchSuperSetUseCaseProvider;
    this.episodeAdSessionUseCaseProvider = episodeAdSessionUseCaseProvider;
    this.playerTrackerFactoryProvider = playerTrackerFactoryProvider;
  }

  @Override
  public EpisodesViewModel get() {
    // Java evaluates the arguments left to right, so savedStateHandleProvider is queried first and
    // playerTrackerFactoryProvider fifteenth. If, say, the eighth provider
    // (linksRepositoryProvider) throws, the first seven values are already obtained, the rest are
    // never requested, and no ViewModel is returned. Whether each call returns a new or a shared
    // object depends on that provider's binding, not on this factory.
    return newInstance(savedStateHandleProvider.get(), titlesRepositoryProvider.get(), settingsRepositoryProvider.get(), getShareLinkUseCaseProvider.get(), userRepositoryProvider.get(), coinPackagesRepositoryProvider.get(), subscriptionsRepositoryProvider.get(), linksRepositoryProvider.get(), getSubscriptionsUseCaseProvider.get(), getCoinPackagesUseCaseProvider.get(), adjustAnalyticsProvider.get(), selectedLanguageProvider.get(), watchSuperSetUseCaseProvider.get(), episodeAdSessionUseCaseProvider.get(), playerTrackerFactoryProvider.get());
  }

  /**
   * Static entry point that wraps the fifteen providers without calling them; the argument order
   * must match the constructor's, and the distinct Provider type arguments make a swapped pair a
   * compile error.
   */
  public static EpisodesViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TitlesRepository> titlesRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<CoinPackagesRepository> coinPackagesRepositoryProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<LinksRepository> linksRepositoryProvider,
      Provider<GetSubscriptionsUseCase> getSubscriptionsUseCaseProvider,
      Provider<GetCoinPackagesUseCase> getCoinPackagesUseCaseProvider,
      Provider<AdjustAnalytics> adjustAnalyticsProvider,
      Provider<Function0<String>> selectedLanguageProvider,
      Provider<WatchSuperSetUseCase> watchSuperSetUseCaseProvider,
      Provider<EpisodeAdSessionUseCase> episodeAdSessionUseCaseProvider,
      Provider<PlayerTrackerFactory> playerTrackerFactoryProvider) {
    return new EpisodesViewModel_Factory(savedStateHandleProvider, titlesRepositoryProvider, settingsRepositoryProvider, getShareLinkUseCaseProvider, userRepositoryProvider, coinPackagesRepositoryProvider, subscriptionsRepositoryProvider, linksRepositoryProvider, getSubscriptionsUseCaseProvider, getCoinPackagesUseCaseProvider, adjustAnalyticsProvider, selectedLanguageProvider, watchSuperSetUseCaseProvider, episodeAdSessionUseCaseProvider, playerTrackerFactoryProvider);
  }

  /**
   * Direct construction path: passes the values straight to the EpisodesViewModel constructor, so
   * a ViewModel can be built from ready dependencies without any Provider.
   */
  public static EpisodesViewModel newInstance(SavedStateHandle savedStateHandle,
      TitlesRepository titlesRepository, SettingsRepository settingsRepository,
      GetShareLinkUseCase getShareLinkUseCase, UserRepository userRepository,
      CoinPackagesRepository coinPackagesRepository,
      SubscriptionsRepository subscriptionsRepository, LinksRepository linksRepository,
      GetSubscriptionsUseCase getSubscriptionsUseCase,
      GetCoinPackagesUseCase getCoinPackagesUseCase, AdjustAnalytics adjustAnalytics,
      Function0<String> selectedLanguage, WatchSuperSetUseCase watchSuperSetUseCase,
      EpisodeAdSessionUseCase episodeAdSessionUseCase, PlayerTrackerFactory playerTrackerFactory) {
    // Adds nothing of its own; any checks on these arguments happen in the EpisodesViewModel
    // constructor.
    return new EpisodesViewModel(savedStateHandle, titlesRepository, settingsRepository, getShareLinkUseCase, userRepository, coinPackagesRepository, subscriptionsRepository, linksRepository, getSubscriptionsUseCase, getCoinPackagesUseCase, adjustAnalytics, selectedLanguage, watchSuperSetUseCase, episodeAdSessionUseCase, playerTrackerFactory);
  }
}
