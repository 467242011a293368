/*
 * Dagger factory for NetworkLoginRepositoryImpl, which needs four collaborators: the login
 * service, the local auth source, the client config and AdjustAnalytics. The factory stores a
 * provider for each of them and resolves them only when get runs, building a new repository every
 * time.
 */
package com.ralvofen.kinolenta.data.api.repositories;

import com.ralvofen.kinolenta.analytics.AdjustAnalytics;
import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.repositories.local.AuthLocalSource;
import com.ralvofen.kinolenta.data.api.requests.NetworkLoginService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NetworkLoginRepositoryImpl_Factory implements Factory<NetworkLoginRepositoryImpl> {
  /**
   * AuthLocalSource is the same type that AuthRepositoryImpl_Factory takes, so both repositories
   * receive whatever local auth source the graph binds.
   */
  private final Provider<NetworkLoginService> networkLoginServiceProvider;

  private final Provider<AuthLocalSource> authLocalSourceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private final Provider<AdjustAnalytics> adjustAnalyticsProvider;

  private NetworkLoginRepositoryImpl_Factory(
      Provider<NetworkLoginService> networkLoginServiceProvider,
      Provider<AuthLocalSource> authLocalSourceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<AdjustAnalytics> adjustAnalyticsProvider) {
    this.networkLoginServiceProvider = networkLoginServiceProvider;
    this.authLocalSourceProvider = authLocalSourceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.adjustAnalyticsProvider = adjustAnalyticsProvider;
  }

  @Override
  public NetworkLoginRepositoryImpl get() {
    // Providers are called left to right in constructor order; if one throws, the later ones are
    // not called and no repository is made.
    return newInstance(networkLoginServiceProvider.get(), authLocalSourceProvider.get(), apiClientConfigProvider.get(), adjustAnalyticsProvider.get());
  }

  public static NetworkLoginRepositoryImpl_Factory create(
      Provider<NetworkLoginService> networkLoginServiceProvider,
      Provider<AuthLocalSource> authLocalSourceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<AdjustAnalytics> adjustAnalyticsProvider) {
    return new NetworkLoginRepositoryImpl_Factory(networkLoginServiceProvider, authLocalSourceProvider, apiClientConfigProvider, adjustAnalyticsProvider);
  }

  /**
   * The argument order mirrors the NetworkLoginRepositoryImpl constructor exactly.
   */
  public static NetworkLoginRepositoryImpl newInstance(NetworkLoginService networkLoginService,
      AuthLocalSource authLocalSource, ApiClientConfig apiClientConfig,
      AdjustAnalytics adjustAnalytics) {
    return new NetworkLoginRepositoryImpl(networkLoginService, authLocalSource, apiClientConfig, adjustAnalytics);
  }
}
