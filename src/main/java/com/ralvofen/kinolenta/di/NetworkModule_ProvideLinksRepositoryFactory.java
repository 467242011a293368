/*
 * Builds a LinksRepository from a LinksService, an ApiClientConfig and two local stores,
 * AuthLocalSource and UserLocalSource. get resolves all four in that order on every call and hands
 * them to the static provide method. That method forwards them to NetworkModule and throws if the
 * result is null. Only the providers are stored, so the factory keeps no reference to the
 * repositories it returns.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.repositories.local.AuthLocalSource;
import com.ralvofen.kinolenta.data.api.repositories.local.UserLocalSource;
import com.ralvofen.kinolenta.data.api.requests.LinksService;
import com.ralvofen.kinolenta.domain.repositories.LinksRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideLinksRepositoryFactory implements Factory<LinksRepository> {
  private final Provider<LinksService> linksServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private final Provider<AuthLocalSource> authLocalSourceProvider;

  private final Provider<UserLocalSource> userLocalSourceProvider;

  private NetworkModule_ProvideLinksRepositoryFactory(Provider<LinksService> linksServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<AuthLocalSource> authLocalSourceProvider,
      Provider<UserLocalSource> userLocalSourceProvider) {
    this.linksServiceProvider = linksServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.authLocalSourceProvider = authLocalSourceProvider;
    this.userLocalSourceProvider = userLocalSourceProvider;
  }

  @Override
  public LinksRepository get() {
    // Arguments are evaluated left to right, so the service provider runs first and the user store
    // last. A provider that throws stops the call before later providers run and before the module
    // is reached.
    return provideLinksRepository(linksServiceProvider.get(), apiClientConfigProvider.get(), authLocalSourceProvider.get(), userLocalSourceProvider.get());
  }

  public static NetworkModule_ProvideLinksRepositoryFactory create(
      Provider<LinksService> linksServiceProvider, Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<AuthLocalSource> authLocalSourceProvider,
      Provider<UserLocalSource> userLocalSourceProvider) {
    return new NetworkModule_ProvideLinksRepositoryFactory(linksServiceProvider, apiClientConfigProvider, authLocalSourceProvider, userLocalSourceProvider);
  }

  /**
   * Callable without a factory instance, for code that already has all four dependencies; it
   * applies the same null check on the module's result.
   */
  public static LinksRepository provideLinksRepository(LinksService linksService,
      ApiClientConfig apiClientConfig, AuthLocalSource authLocalSource,
      UserLocalSource userLocalSource) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideLinksRepository(linksService, apiClientConfig, authLocalSource, userLocalSource));
  }
}
