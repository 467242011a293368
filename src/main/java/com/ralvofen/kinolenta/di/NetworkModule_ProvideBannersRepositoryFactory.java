/*
 * Builds a BannersRepository from a BannersService and an ApiClientConfig. get pulls one of each
 * from its two providers, service first, and passes both to the static provide method. That method
 * delegates to NetworkModule and throws if the result is null. The constructor is private, so
 * create is the only way to build the factory.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.requests.BannersService;
import com.ralvofen.kinolenta.domain.repositories.BannersRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideBannersRepositoryFactory implements Factory<BannersRepository> {
  private final Provider<BannersService> bannersServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private NetworkModule_ProvideBannersRepositoryFactory(
      Provider<BannersService> bannersServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider) {
    this.bannersServiceProvider = bannersServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
  }

  @Override
  public BannersRepository get() {
    // Both providers are asked again on every call. Nothing is kept here, so whether instances are
    // shared depends on how those providers are set up.
    return provideBannersRepository(bannersServiceProvider.get(), apiClientConfigProvider.get());
  }

  public static NetworkModule_ProvideBannersRepositoryFactory create(
      Provider<BannersService> bannersServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider) {
    return new NetworkModule_ProvideBannersRepositoryFactory(bannersServiceProvider, apiClientConfigProvider);
  }

  public static BannersRepository provideBannersRepository(BannersService bannersService,
      ApiClientConfig apiClientConfig) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideBannersRepository(bannersService, apiClientConfig));
  }
}
