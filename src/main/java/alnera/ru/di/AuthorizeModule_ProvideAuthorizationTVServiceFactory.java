/*
 * Builds an AuthorizationTVService for injection by calling
 * AuthorizeModule.provideAuthorizationTVService. The factory keeps the module and an ApiClient
 * provider from create. On each get it resolves a client and routes it through the static helper.
 * Code that already holds a module and a client can call the helper directly.
 */
package alnera.ru.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.api.ApiClient;
import alnera.ru.common.data.api.request.authorization.tv.AuthorizationTVService;

public final class AuthorizeModule_ProvideAuthorizationTVServiceFactory implements Factory<AuthorizationTVService> {
  private final AuthorizeModule module;

  private final Provider<ApiClient> apiClientProvider;

  private AuthorizeModule_ProvideAuthorizationTVServiceFactory(AuthorizeModule module,
      Provider<ApiClient> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public AuthorizationTVService get() {
    // The client is resolved at call time rather than at construction, so a provider that is not
    // ready yet is only touched when the service is first requested.
    return provideAuthorizationTVService(module, apiClientProvider.get());
  }

  public static AuthorizeModule_ProvideAuthorizationTVServiceFactory create(
      AuthorizeModule module, Provider<ApiClient> apiClientProvider) {
    return new AuthorizeModule_ProvideAuthorizationTVServiceFactory(module, apiClientProvider);
  }

  public static AuthorizationTVService provideAuthorizationTVService(AuthorizeModule instance,
      ApiClient apiClient) {
    // A null result from the module method is turned into a NullPointerException here instead of
    // being handed to the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthorizationTVService(apiClient));
  }
}
