/*
 * Builds a NetworkLoginRepository from a NetworkLoginService, an ApiClientConfig, an
 * AuthLocalSource and an AdjustAnalytics instance. get asks each provider once per call, in that
 * order, and passes the results to the static provide method. That method forwards them to
 * NetworkModule and throws if the module returns null. The factory keeps only the four providers
 * and holds no reference to the repository it returns.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.analytics.AdjustAnalytics;
import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.repositories.local.AuthLocalSource;
import com.ralvofen.kinolenta.data.api.requests.NetworkLoginService;
import com.ralvofen.kinolenta.domain.repositories.NetworkLoginRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideNetworkLoginRepositoryFactory implements Factory<NetworkLoginRepository> {
  private final Provider<NetworkLoginService> networkLoginServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private final Provider<AuthLocalSource> authLocalSourceProvider;

  /**
   * Resolved on every get along with the other three inputs, so building the repository also
   * requires obtaining the analytics object from the graph.
   */
  private final Provider<AdjustAnalytics> adjustAnalyticsProvider;

  private NetworkModule_ProvideNetworkLoginRepositoryFactory(
      Provider<NetworkLoginService> networkLoginServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<AuthLocalSource> authLocalSourceProvider,
      Provider<AdjustAnalytics> adjustAnalyticsProvider) {
    this.networkLoginServiceProvider = networkLoginServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.authLocalSourceProvider = authLocalSourceProvider;
    this.adjustAnalyticsProvider = adjustAnalyticsProvider;
  }

  @Override
  public NetworkLoginRepository get() {
    // Java evaluates the four provider calls left to right, from service to analytics. If any of
    // them throws, the module method is never called.
    return provideNetworkLoginRepository(networkLoginServiceProvider.get(), apiClientConfigProvider.get(), authLocalSourceProvider.get(), adjustAnalyticsProvider.get());
  }

  public static NetworkModule_ProvideNetworkLoginRepositoryFactory create(
      Provider<NetworkLoginService> networkLoginServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<AuthLocalSource> authLocalSourceProvider,
      Provider<AdjustAnalytics> adjustAnalyticsProvider) {
    return new NetworkModule_ProvideNetworkLoginRepositoryFactory(networkLoginServiceProvider, apiClientConfigProvider, authLocalSourceProvider, adjustAnalyticsProvider);
  }

  /**
   * Public static entry for callers that hold the four dependencies directly. It bypasses the
   * providers but keeps the same null check on NetworkModule's result.
   */
  public static NetworkLoginRepository provideNetworkLoginRepository(
      NetworkLoginService networkLoginService, ApiClientConfig apiClientConfig,
      AuthLocalSource authLocalSource, AdjustAnalytics adjustAnalytics) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideNetworkLoginRepository(networkLoginService, apiClientConfig, authLocalSource, adjustAnalytics));
  }
}
