/*
 * Builds GamificationViewModel instances for Dagger from thirteen providers, one per constructor
 * dependency. get() resolves each provider once, in declaration order, and hands the results to
 * newInstance, which calls the GamificationViewModel constructor. The factory itself is obtained
 * only through create, since its constructor is private. No instance is cached, so each get()
 * returns a new view model. Whether its dependencies are new or shared depends on how each
 * provider is bound. The dependencies are use cases, repositories, an analytics object and a list
 * of ad providers.
 */
package com.ralvofen.kinolenta.ui.screens.gamification;

import com.ralvofen.kinolenta.ads.AdProvider;
import com.ralvofen.kinolenta.analytics.AdjustAnalytics;
import com.ralvofen.kinolenta.domain.repositories.AdsRepository;
import com.ralvofen.kinolenta.domain.repositories.CoinPackagesRepository;
import com.ralvofen.kinolenta.domain.repositories.LinksRepository;
import com.ralvofen.kinolenta.domain.repositories.PromoCodesRepository;
import com.ralvofen.kinolenta.domain.repositories.SettingsRepository;
import com.ralvofen.kinolenta.domain.repositories.SubscriptionsRepository;
import com.ralvofen.kinolenta.domain.repositories.UserRepository;
import com.ralvofen.kinolenta.domain.usecases.CancelSubscriptionUseCase;
import com.ralvofen.kinolenta.domain.usecases.GetCoinPackagesUseCase;
import com.ralvofen.kinolenta.domain.usecases.GetReferralDataUseCase;
import com.ralvofen.kinolenta.domain.usecases.GetSubscriptionsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.List;

public final class GamificationViewModel_Factory implements Factory<GamificationViewModel> {
  private final Provider<GetReferralDataUseCase> getReferralDataUseCaseProvider;

  private final Provider<GetSubscriptionsUseCase> getSubscriptionsUseCaseProvider;

  private final Provider<GetCoinPackagesUseCase> getCoinPackagesUseCaseProvider;

  private final Provider<CancelSubscriptionUseCase> cancelSubscriptionUseCaseProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

  private final Provider<CoinPackagesRepository> coinPackagesRepositoryProvider;

  private final Provider<LinksRepository> linksRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<PromoCodesRepository> promoCodesRepositoryProvider;

  private final Provider<AdjustAnalytics> adjustAnalyticsProvider;

  private final Provider<AdsRepository> adsRepositoryProvider;

  /**
   * Resolves a whole List<AdProvider> in one call, so the view model receives the list as the
   * binding assembles it rather than separate providers. The list's length and order come from
   * that binding.
   */
  private final Provider<List<AdProvider>> adProvidersProvider;

  /**
   * Only stores the providers. None is called here and none is checked for null, so a null
   * provider fails with a NullPointerException at the first get() call rather than at
   * construction.
   */
  private GamificationViewModel_Factory(
      Provider<GetReferralDataUseCase> getReferralDataUseCaseProvider,
      Provider<GetSubscriptionsUseCase> getSubscriptionsUseCaseProvider,
      Provider<GetCoinPackagesUseCase> getCoinPackagesUseCaseProvider,
      Provider<CancelSubscriptionUseCase> cancelSubscriptionUseCaseProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<CoinPackagesRepository> coinPackagesRepositoryProvider,
      Provider<LinksRepository> linksRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<PromoCodesRepository> promoCodesRepositoryProvider,
      Provider<AdjustAnalytics> adjustAnalyticsProvider,
      Provider<AdsRepository> adsRepositoryProvider, Provider<List<AdProvider>> adProvidersProvider) {
    this.getReferralDataUseCaseProvider = getReferralDataUseCaseProvider;
    this.getSubscriptionsUseCaseProvider = getSubscriptionsUseCaseProvider;
    this.getCoinPackagesUseCaseProvider = getCoinPackagesUseCaseProvider;
    this.cancelSubscriptionUseCaseProvider = cancelSubscriptionUseCaseProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.subscriptionsRepositoryProvider = subscriptionsRepositoryProvider;
    this.coinPackagesRepositoryProvider = coinPackagesRepositoryProvider;
    this.linksRepositoryProvider = linksRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.promoCodesRepositoryProvider = promoCodesRepositoryProvider;
    this.adjustAnalyticsProvider = adjustAnalyticsProvider;
    this.adsRepositoryProvider = adsRepositoryProvider;
    this.adProvidersProvider = adProvidersProvider;
  }

  @Override
  public GamificationViewModel get() {
    // Java evaluates the arguments left to right, so getReferralDataUseCaseProvider is queried
    // first and adProvidersProvider last. An exception from any provider stops the chain, leaves
    // the later providers unqueried and creates no view model. The positions must line up with
    // newInstance's thirteen parameters.
    return newInstance(getReferralDataUseCaseProvider.get(), getSubscriptionsUseCaseProvider.get(), getCoinPackagesUseCaseProvider.get(), cancelSubscriptionUseCaseProvider.get(), userRepositoryProvider.get(), subscriptionsRepositoryProvider.get(), coinPackagesRepositoryProvider.get(), linksRepositoryProvider.get(), settingsRepositoryProvider.get(), promoCodesRepositoryProvider.get(), adjustAnalyticsProvider.get(), adsRepositoryProvider.get(), adProvidersProvider.get());
  }

  /**
   * Returns a new factory on every call, with nothing shared between calls. It is the public entry
   * point because the constructor is private.
   */
  public static GamificationViewModel_Factory create(
      Provider<GetReferralDataUseCase> getReferralDataUseCaseProvider,
      Provider<GetSubscriptionsUseCase> getSubscriptionsUseCaseProvider,
      Provider<GetCoinPackagesUseCase> getCoinPackagesUseCaseProvider,
      Provider<CancelSubscriptionUseCase> cancelSubscriptionUseCaseProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<CoinPackagesRepository> coinPackagesRepositoryProvider,
      Provider<LinksRepository> linksRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<PromoCodesRepository> promoCodesRepositoryProvider,
      Provider<AdjustAnalytics> adjustAnalyticsProvider,
      Provider<AdsRepository> adsRepositoryProvider, Provider<List<AdProvider>> adProvidersProvider) {
    return new GamificationViewModel_Factory(getReferralDataUseCaseProvider, getSubscriptionsUseCaseProvider, getCoinPackagesUseCaseProvider, cancelSubscriptionUseCaseProvider, userRepositoryProvider, subscriptionsRepositoryProvider, coinPackagesRepositoryProvider, linksRepositoryProvider, settingsRepositoryProvider, promoCodesRepositoryProvider, adjustAnalyticsProvider, adsRepositoryProvider, adProvidersProvider);
  }

  /**
   * Calls the GamificationViewModel constructor with dependencies already in hand, so callers can
   * bypass the providers. get() routes through here, which keeps a single construction site. An
   * empty adProviders list is passed on as is.
   */
  public static GamificationViewModel newInstance(GetReferralDataUseCase getReferralDataUseCase,
      GetSubscriptionsUseCase getSubscriptionsUseCase,
      GetCoinPackagesUseCase getCoinPackagesUseCase,
      CancelSubscriptionUseCase cancelSubscriptionUseCase, UserRepository userRepository,
      SubscriptionsRepository subscriptionsRepository,
      CoinPackagesRepository coinPackagesRepository, LinksRepository linksRepository,
      SettingsRepository settingsRepository, PromoCodesRepository promoCodesRepository,
      AdjustAnalytics adjustAnalytics, AdsRepository adsRepository, List<AdProvider> adProviders) {
    return new GamificationViewModel(getReferralDataUseCase, getSubscriptionsUseCase, getCoinPackagesUseCase, cancelSubscriptionUseCase, userRepository, subscriptionsRepository, coinPackagesRepository, linksRepository, settingsRepository, promoCodesRepository, adjustAnalytics, adsRepository, adProviders);
  }
}
