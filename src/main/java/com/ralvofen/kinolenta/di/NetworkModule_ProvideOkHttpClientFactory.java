/*
 * Builds an OkHttpClient from an auth token provider, AppConfig, a RUMInterceptor and an Android
 * Context. get() resolves all four from their providers and hands them to
 * NetworkModule.provideOkHttpClient. The static provideOkHttpClient lets callers that already hold
 * the four values skip the providers, and both paths share the same null check on the module's
 * result.
 */
package com.ralvofen.kinolenta.di;

import android.content.Context;

import com.ralvofen.kinolenta.data.api.client.interceptors.RUMInterceptor;
import com.ralvofen.kinolenta.domain.providers.AuthTokenProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<AuthTokenProvider> authTokenProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<RUMInterceptor> rumInterceptorProvider;

  private final Provider<Context> contextProvider;

  private NetworkModule_ProvideOkHttpClientFactory(Provider<AuthTokenProvider> authTokenProvider,
      Provider<AppConfig> appConfigProvider, Provider<RUMInterceptor> rumInterceptorProvider,
      Provider<Context> contextProvider) {
    this.authTokenProvider = authTokenProvider;
    this.appConfigProvider = appConfigProvider;
    this.rumInterceptorProvider = rumInterceptorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates arguments left to right, so the providers are queried in parameter order; if
    // one throws, the later ones are not queried.
    return provideOkHttpClient(authTokenProvider.get(), appConfigProvider.get(), rumInterceptorProvider.get(), contextProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<AuthTokenProvider> authTokenProvider, Provider<AppConfig> appConfigProvider,
      Provider<RUMInterceptor> rumInterceptorProvider, Provider<Context> contextProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(authTokenProvider, appConfigProvider, rumInterceptorProvider, contextProvider);
  }

  public static OkHttpClient provideOkHttpClient(AuthTokenProvider authTokenProvider,
      AppConfig appConfig, RUMInterceptor rumInterceptor, Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a
    // consumer never receives a null client.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(authTokenProvider, appConfig, rumInterceptor, context));
  }
}
