/*
 * Supplies a Retrofit instance built by NetworkModule.provideAuthRetrofit from three inputs: an
 * OkHttpClient, a Moshi instance and a base URL string. get resolves the client, Moshi and the URL
 * in that order and passes them to provideAuthRetrofit. That method calls the module and throws
 * NullPointerException on a null result.
 */
package com.ralvofen.kinolenta.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideAuthRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  /**
   * The URL arrives through its own provider, so it is resolved on each get call alongside the
   * client and Moshi.
   */
  private final Provider<String> urlProvider;

  private NetworkModule_ProvideAuthRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider, Provider<String> urlProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public Retrofit get() {
    return provideAuthRetrofit(okHttpClientProvider.get(), moshiProvider.get(), urlProvider.get());
  }

  public static NetworkModule_ProvideAuthRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider,
      Provider<String> urlProvider) {
    return new NetworkModule_ProvideAuthRetrofitFactory(okHttpClientProvider, moshiProvider, urlProvider);
  }

  public static Retrofit provideAuthRetrofit(OkHttpClient okHttpClient, Moshi moshi, String url) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthRetrofit(okHttpClient, moshi, url));
  }
}
