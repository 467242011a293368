/*
 * Supplies the Retrofit instance by combining an OkHttpClient, a Moshi instance and a String URL,
 * each resolved from its provider, in NetworkModule.provideRetrofit. Because get() queries the
 * OkHttpClient provider first, asking for a Retrofit here also asks for the client.
 */
package com.ralvofen.kinolenta.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  /**
   * Only the type String identifies this input here; which String it carries depends on the
   * provider passed to create().
   */
  private final Provider<String> urlProvider;

  private NetworkModule_ProvideRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider, Provider<String> urlProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(okHttpClientProvider.get(), moshiProvider.get(), urlProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider,
      Provider<String> urlProvider) {
    return new NetworkModule_ProvideRetrofitFactory(okHttpClientProvider, moshiProvider, urlProvider);
  }

  /**
   * A null Retrofit from the module is rejected with a NullPointerException.
   */
  public static Retrofit provideRetrofit(OkHttpClient okHttpClient, Moshi moshi, String url) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(okHttpClient, moshi, url));
  }
}
