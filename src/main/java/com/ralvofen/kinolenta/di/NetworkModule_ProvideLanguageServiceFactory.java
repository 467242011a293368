/*
 * Produces a LanguageService from Retrofit, which the LanguageRepository factory in turn takes as
 * an input. get resolves Retrofit from its provider and delegates through the static provide
 * method, which throws if NetworkModule returns null. The factory stores only the provider.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.requests.LanguageService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideLanguageServiceFactory implements Factory<LanguageService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideLanguageServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LanguageService get() {
    return provideLanguageService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideLanguageServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideLanguageServiceFactory(retrofitProvider);
  }

  public static LanguageService provideLanguageService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideLanguageService(retrofit));
  }
}
