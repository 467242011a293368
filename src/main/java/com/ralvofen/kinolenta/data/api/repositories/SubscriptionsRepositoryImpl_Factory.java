/*
 * Dagger factory for SubscriptionsRepositoryImpl, the widest repository here with eight
 * dependencies: Android context, client config, the subscriptions, user and coin package services,
 * the user repository, AdjustAnalytics and the app config. It holds a provider for each dependency
 * and resolves all eight on every get call, building a new repository each time. The fields,
 * create, get and newInstance all list the dependencies in the same order.
 */
package com.ralvofen.kinolenta.data.api.repositories;

import android.content.Context;

import com.ralvofen.kinolenta.analytics.AdjustAnalytics;
import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.requests.CoinPackagesService;
import com.ralvofen.kinolenta.data.api.requests.SubscriptionsService;
import com.ralvofen.kinolenta.data.api.requests.UserService;
import com.ralvofen.kinolenta.di.AppConfig;
import com.ralvofen.kinolenta.domain.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SubscriptionsRepositoryImpl_Factory implements Factory<SubscriptionsRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private final Provider<SubscriptionsService> subscriptionsServiceProvider;

  /**
   * Typed by the domain-layer UserRepository rather than a repository Impl class, so this factory
   * accepts whatever the graph binds for that type.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserService> userServiceProvider;

  /**
   * CoinPackagesService is also injected into CoinPackagesRepositoryImpl_Factory, so both
   * repositories receive whatever the graph binds for that service.
   */
  private final Provider<CoinPackagesService> coinPackagesServiceProvider;

  private final Provider<AdjustAnalytics> adjustAnalyticsProvider;

  private final Provider<AppConfig> appConfigProvider;

  /**
   * Private; instances come only from create, which takes the same eight providers in the same
   * order.
   */
  private SubscriptionsRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<SubscriptionsService> subscriptionsServiceProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserService> userServiceProvider,
      Provider<CoinPackagesService> coinPackagesServiceProvider,
      Provider<AdjustAnalytics> adjustAnalyticsProvider,
      Provider<AppConfig> appConfigProvider) {
    this.contextProvider = contextProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.subscriptionsServiceProvider = subscriptionsServiceProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.userServiceProvider = userServiceProvider;
    this.coinPackagesServiceProvider = coinPackagesServiceProvider;
    this.adjustAnalyticsProvider = adjustAnalyticsProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public SubscriptionsRepositoryImpl get() {
    // Resolves the providers left to right; an exception from any one stops the call before the
    // remaining providers are asked and before the repository is constructed.
    return newInstance(contextProvider.get(), apiClientConfigProvider.get(), subscriptionsServiceProvider.get(), userRepositoryProvider.get(), userServiceProvider.get(), coinPackagesServiceProvider.get(), adjustAnalyticsProvider.get(), appConfigProvider.get());
  }

  public static SubscriptionsRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<SubscriptionsService> subscriptionsServiceProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserService> userServiceProvider,
      Provider<CoinPackagesService> coinPackagesServiceProvider,
      Provider<AdjustAnalytics> adjustAnalyticsProvider,
      Provider<AppConfig> appConfigProvider) {
    return new SubscriptionsRepositoryImpl_Factory(contextProvider, apiClientConfigProvider, subscriptionsServiceProvider, userRepositoryProvider, userServiceProvider, coinPackagesServiceProvider, adjustAnalyticsProvider, appConfigProvider);
  }

  /**
   * Lets callers skip providers by passing all eight dependencies, which go straight through in
   * constructor order.
   */
  public static SubscriptionsRepositoryImpl newInstance(Context context,
      ApiClientConfig apiClientConfig, SubscriptionsService subscriptionsService,
      UserRepository userRepository, UserService userService,
      CoinPackagesService coinPackagesService, AdjustAnalytics adjustAnalytics,
      AppConfig appConfig) {
    return new SubscriptionsRepositoryImpl(context, apiClientConfig, subscriptionsService, userRepository, userService, coinPackagesService, adjustAnalytics, appConfig);
  }
}
