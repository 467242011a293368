/*
 * Builds EpisodesTvViewModel instances for Dagger from nine providers. They cover saved state, the
 * titles, links and settings repositories, an ad-session use case, a language supplier, a player
 * tracker factory, Adjust analytics and a watch use case. create stores the providers; each get()
 * reads all nine in a fixed order and passes them positionally to newInstance, which calls the
 * constructor. Because the arguments are positional, the order in create, the constructor, get and
 * newInstance must stay the same, and a new dependency must be added in all four places.
 */
package com.ralvofen.kinolenta.ui.tv.episodes;

import androidx.lifecycle.SavedStateHandle;

import com.ralvofen.kinolenta.analytics.AdjustAnalytics;
import com.ralvofen.kinolenta.domain.repositories.LinksRepository;
import com.ralvofen.kinolenta.domain.repositories.SettingsRepository;
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository;
import com.ralvofen.kinolenta.domain.usecases.EpisodesTvAdSessionUseCase;
import com.ralvofen.kinolenta.domain.usecases.WatchSuperSetUseCase;
import com.ralvofen.kinolenta.ui.player.analytics.PlayerTrackerFactory;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlin.jvm.functions.Function0;

public final class EpisodesTvViewModel_Factory implements Factory<EpisodesTvViewModel> {
  /**
   * The SavedStateHandle provider is read inside get() rather than here, so every construction
   * asks the provider anew.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<TitlesRepository> titlesRepositoryProvider;

  private final Provider<LinksRepository> linksRepositoryProvider;

  private final Provider<EpisodesTvAdSessionUseCase> episodesTvAdSessionUseCaseProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * Yields a Kotlin Function0 returning String; get() passes the function object itself to the
   * view model and never invokes it here, so reading the string, if done at all, is left to the
   * view model.
   */
  private final Provider<Function0<String>> selectedLanguageProvider;

  private final Provider<PlayerTrackerFactory> playerTrackerFactoryProvider;

  private final Provider<AdjustAnalytics> adjustAnalyticsProvider;

  private final Provider<WatchSuperSetUseCase> watchSuperSetUseCaseProvider;

  /**
   * Private, so instances come only through create; it only stores the providers and reads none of
   * them.
   */
  private EpisodesTvViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TitlesRepository> titlesRepositoryProvider,
      Provider<LinksRepository> linksRepositoryProvider,
      Provider<EpisodesTvAdSessionUseCase> episodesTvAdSessionUseCaseProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<Function0<String>> selectedLanguageProvider,
      Provider<PlayerTrackerFactory> playerTrackerFactoryProvider,
      Provider<AdjustAnalytics> adjustAnalyticsProvider,
      Provider<WatchSuperSetUseCase> watchSuperSetUseCaseProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.titlesRepositoryProvider = titlesRepositoryProvider;
    this.linksRepositoryProvider = linksRepositoryProvider;
    this.episodesTvAdSessionUseCaseProvider = episodesTvAdSessionUseCaseProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.selectedLanguageProvider = selectedLanguageProvider;
    this.playerTrackerFactoryProvider = playerTrackerFactoryProvider;
    this.adjustAnalyticsProvider = adjustAnalyticsProvider;
    this.watchSuperSetUseCaseProvider = watchSuperSetUseCaseProvider;
  }

  @Override
  public EpisodesTvViewModel get() {
    // Each call reads every provider once, left to right, and builds a new view model; if any
    // provider throws, construction stops before the constructor runs.
    return newInstance(savedStateHandleProvider.get(), titlesRepositoryProvider.get(), linksRepositoryProvider.get(), episodesTvAdSessionUseCaseProvider.get(), settingsRepositoryProvider.get(), selectedLanguageProvider.get(), playerTrackerFactoryProvider.get(), adjustAnalyticsProvider.get(), watchSuperSetUseCaseProvider.get());
  }

  /**
   * Static entry point that builds the factory; the providers are kept unread, so dependencies are
   * resolved on each get().
   */
  public static EpisodesTvViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TitlesRepository> titlesRepositoryProvider,
      Provider<LinksRepository> linksRepositoryProvider,
      Provider<EpisodesTvAdSessionUseCase> episodesTvAdSessionUseCaseProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<Function0<String>> selectedLanguageProvider,
      Provider<PlayerTrackerFactory> playerTrackerFactoryProvider,
      Provider<AdjustAnalytics> adjustAnalyticsProvider,
      Provider<WatchSuperSetUseCase> watchSuperSetUseCaseProvider) {
    return new EpisodesTvViewModel_Factory(savedStateHandleProvider, titlesRepositoryProvider, linksRepositoryProvider, episodesTvAdSessionUseCaseProvider, settingsRepositoryProvider, selectedLanguageProvider, playerTrackerFactoryProvider, adjustAnalyticsProvider, watchSuperSetUseCaseProvider);
  }

  public static EpisodesTvViewModel newInstance(SavedStateHandle savedStateHandle,
      TitlesRepository titlesRepository, LinksRepository linksRepository,
      EpisodesTvAdSessionUseCase episodesTvAdSessionUseCase,
      SettingsRepository settingsRepository, Function0<String> selectedLanguage,
      PlayerTrackerFactory playerTrackerFactory, AdjustAnalytics adjustAnalytics,
      WatchSuperSetUseCase watchSuperSetUseCase) {
    // Lets callers that already hold the nine values build the view model directly, as long as
    // they are passed in constructor order.
    return new EpisodesTvViewModel(savedStateHandle, titlesRepository, linksRepository, episodesTvAdSessionUseCase, settingsRepository, selectedLanguage, playerTrackerFactory, adjustAnalytics, watchSuperSetUseCase);
  }
}
