/*
 * Builds FeedViewModel instances for Dagger. It holds one Provider per constructor dependency.
 * Each get() call resolves every provider in turn and passes the results, in constructor order, to
 * newInstance, which calls the FeedViewModel constructor. Callers get the factory only through
 * create, because the constructor is private. Nothing is cached here, so every get() yields a new
 * view model. Whether the dependencies inside it are fresh or shared is decided by the binding
 * behind each provider.
 */
package com.ralvofen.kinolenta.ui.screens.feed;

import com.ralvofen.kinolenta.analytics.AdjustAnalytics;
import com.ralvofen.kinolenta.domain.interactors.FeedInteractor;
import com.ralvofen.kinolenta.domain.repositories.SettingsRepository;
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository;
import com.ralvofen.kinolenta.domain.repositories.UserRepository;
import com.ralvofen.kinolenta.domain.usecases.GetShareLinkUseCase;
import com.ralvofen.kinolenta.domain.usecases.SendShowTitleEventUseCase;
import com.ralvofen.kinolenta.domain.usecases.WatchSuperSetUseCase;
import com.ralvofen.kinolenta.ui.player.analytics.PlayerTrackerFactory;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlin.jvm.functions.Function0;

public final class FeedViewModel_Factory implements Factory<FeedViewModel> {
  private final Provider<TitlesRepository> titlesRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider;

  /**
   * Supplies a Function0<String>, a Kotlin callable that returns a String, rather than a String
   * value. FeedViewModel receives the function itself, not a string resolved at construction time.
   */
  private final Provider<Function0<String>> selectedLanguageProvider;

  private final Provider<FeedInteractor> feedInteractorProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SendShowTitleEventUseCase> sendShowTitleEventUseCaseProvider;

  private final Provider<WatchSuperSetUseCase> watchSuperSetUseCaseProvider;

  private final Provider<AdjustAnalytics> adjustAnalyticsProvider;

  private final Provider<PlayerTrackerFactory> playerTrackerFactoryProvider;

  /**
   * Only stores the providers. None is called here and none is checked for null, so a null
   * provider surfaces as a NullPointerException when get() dereferences it, not when the factory
   * is built.
   */
  private FeedViewModel_Factory(Provider<TitlesRepository> titlesRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider,
      Provider<Function0<String>> selectedLanguageProvider,
      Provider<FeedInteractor> feedInteractorProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SendShowTitleEventUseCase> sendShowTitleEventUseCaseProvider,
      Provider<WatchSuperSetUseCase> watchSuperSetUseCaseProvider,
      Provider<AdjustAnalytics> adjustAnalyticsProvider,
      Provider<PlayerTrackerFactory> playerTrackerFactoryProvider) {
    this.titlesRepositoryProvider = titlesRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.getShareLinkUseCaseProvider = getShareLinkUseCaseProvider;
    this.selectedLanguageProvider = selectedLanguageProvider;
    this.feedInteractorProvider = feedInteractorProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.sendShowTitleEventUseCaseProvider = sendShowTitleEventUseCaseProvider;
    this.watchSuperSetUseCaseProvider = watchSuperSetUseCaseProvider;
    this.adjustAnalyticsProvider = adjustAnalyticsProvider;
    this.playerTrackerFactoryProvider = playerTrackerFactoryProvider;
  }

  @Override
  public FeedViewModel get() {
    // Java evaluates arguments left to right, so the providers are queried in declaration order,
    // from titlesRepositoryProvider to playerTrackerFactoryProvider. If one throws, the later ones
    // are never called and no view model is created. Each argument's position must match the
    // newInstance parameter at the same position.
    return newInstance(titlesRepositoryProvider.get(), settingsRepositoryProvider.get(), getShareLinkUseCaseProvider.get(), selectedLanguageProvider.get(), feedInteractorProvider.get(), userRepositoryProvider.get(), sendShowTitleEventUseCaseProvider.get(), watchSuperSetUseCaseProvider.get(), adjustAnalyticsProvider.get(), playerTrackerFactoryProvider.get());
  }

  /**
   * Each call wraps the given providers in a new factory. Passing the same providers twice gives
   * two separate factories that resolve the same dependencies.
   */
  public static FeedViewModel_Factory create(Provider<TitlesRepository> titlesRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider,
      Provider<Function0<String>> selectedLanguageProvider,
      Provider<FeedInteractor> feedInteractorProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SendShowTitleEventUseCase> sendShowTitleEventUseCaseProvider,
      Provider<WatchSuperSetUseCase> watchSuperSetUseCaseProvider,
      Provider<AdjustAnalytics> adjustAnalyticsProvider,
      Provider<PlayerTrackerFactory> playerTrackerFactoryProvider) {
    return new FeedViewModel_Factory(titlesRepositoryProvider, settingsRepositoryProvider, getShareLinkUseCaseProvider, selectedLanguageProvider, feedInteractorProvider, userRepositoryProvider, sendShowTitleEventUseCaseProvider, watchSuperSetUseCaseProvider, adjustAnalyticsProvider, playerTrackerFactoryProvider);
  }

  /**
   * Builds a FeedViewModel from dependencies that are already resolved, so a caller that holds the
   * objects themselves can skip the providers. get() delegates here, so both paths share one
   * constructor call.
   */
  public static FeedViewModel newInstance(TitlesRepository titlesRepository,
      SettingsRepository settingsRepository, GetShareLinkUseCase getShareLinkUseCase,
      Function0<String> selectedLanguage, FeedInteractor feedInteractor,
      UserRepository userRepository, SendShowTitleEventUseCase sendShowTitleEventUseCase,
      WatchSuperSetUseCase watchSuperSetUseCase, AdjustAnalytics adjustAnalytics,
      PlayerTrackerFactory playerTrackerFactory) {
    return new FeedViewModel(titlesRepository, settingsRepository, getShareLinkUseCase, selectedLanguage, feedInteractor, userRepository, sendShowTitleEventUseCase, watchSuperSetUseCase, adjustAnalytics, playerTrackerFactory);
  }
}
