/*
 * Supplies the SubscriptionsRepository from eight inputs: a Context, the ApiClientConfig, the
 * SubscriptionsService, UserService and CoinPackagesService, the UserRepository, AdjustAnalytics
 * and AppConfig. get() resolves all eight from their providers, passes them in constructor order
 * to NetworkModule.provideSubscriptionsRepository, then rejects a null result. The static overload
 * makes the same call for values already resolved, and create() is the only way to build the
 * factory.
 */
package com.ralvofen.kinolenta.di;

import android.content.Context;

import com.ralvofen.kinolenta.analytics.AdjustAnalytics;
import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.requests.CoinPackagesService;
import com.ralvofen.kinolenta.data.api.requests.SubscriptionsService;
import com.ralvofen.kinolenta.data.api.requests.UserService;
import com.ralvofen.kinolenta.domain.repositories.SubscriptionsRepository;
import com.ralvofen.kinolenta.domain.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideSubscriptionsRepositoryFactory implements Factory<SubscriptionsRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private final Provider<SubscriptionsService> subscriptionsServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<CoinPackagesService> coinPackagesServiceProvider;

  /**
   * This is a plain Provider that is called on every get(), so a UserRepository is obtained
   * whenever this factory produces a repository.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AdjustAnalytics> adjustAnalyticsProvider;

  private final Provider<AppConfig> appConfigProvider;

  /**
   * The constructor, create() and provideSubscriptionsRepository take their parameters in the same
   * order. Every parameter has a distinct type, so putting them in the wrong order fails to
   * compile rather than swapping values.
   */
  private NetworkModule_ProvideSubscriptionsRepositoryFactory(Provider<Context> contextProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<SubscriptionsService> subscriptionsServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<CoinPackagesService> coinPackagesServiceProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AdjustAnalytics> adjustAnalyticsProvider,
      Provider<AppConfig> appConfigProvider) {
    this.contextProvider = contextProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.subscriptionsServiceProvider = subscriptionsServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.coinPackagesServiceProvider = coinPackagesServiceProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.adjustAnalyticsProvider = adjustAnalyticsProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public SubscriptionsRepository get() {
    // Unlike the RUM event builder factory, this one resolves the UserRepository eagerly, before
    // the module is called. Arguments evaluate left to right, from Context first to AppConfig
    // last, and an exception from one provider stops the rest.
    return provideSubscriptionsRepository(contextProvider.get(), apiClientConfigProvider.get(), subscriptionsServiceProvider.get(), userServiceProvider.get(), coinPackagesServiceProvider.get(), userRepositoryProvider.get(), adjustAnalyticsProvider.get(), appConfigProvider.get());
  }

  public static NetworkModule_ProvideSubscriptionsRepositoryFactory create(
      Provider<Context> contextProvider, Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<SubscriptionsService> subscriptionsServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<CoinPackagesService> coinPackagesServiceProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AdjustAnalytics> adjustAnalyticsProvider,
      Provider<AppConfig> appConfigProvider) {
    return new NetworkModule_ProvideSubscriptionsRepositoryFactory(contextProvider, apiClientConfigProvider, subscriptionsServiceProvider, userServiceProvider, coinPackagesServiceProvider, userRepositoryProvider, adjustAnalyticsProvider, appConfigProvider);
  }

  public static SubscriptionsRepository provideSubscriptionsRepository(Context context,
      ApiClientConfig apiClientConfig, SubscriptionsService subscriptionsService,
      UserService userService, CoinPackagesService coinPackagesService,
      UserRepository userRepository, AdjustAnalytics adjustAnalytics, AppConfig appConfig) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException, so
    // consumers never see a null repository.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSubscriptionsRepository(context, apiClientConfig, subscriptionsService, userService, coinPackagesService, userRepository, adjustAnalytics, appConfig));
  }
}
