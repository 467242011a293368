/*
 * Produces a LoginService through AuthorizeModule.provideLoginSocialService, which takes an
 * ApiClient. create binds the module to an ApiClient provider. get resolves a client each time and
 * passes it to the static helper, which calls the module method and checks the result for null.
 */
package alnera.ru.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.api.ApiClient;
import alnera.ru.common.data.api.request.authorization.login.LoginService;

public final class AuthorizeModule_ProvideLoginSocialServiceFactory implements Factory<LoginService> {
  private final AuthorizeModule module;

  private final Provider<ApiClient> apiClientProvider;

  private AuthorizeModule_ProvideLoginSocialServiceFactory(AuthorizeModule module,
      Provider<ApiClient> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public LoginService get() {
    // The client is resolved here on demand, so building the factory does not itself create an
    // ApiClient.
    return provideLoginSocialService(module, apiClientProvider.get());
  }

  public static AuthorizeModule_ProvideLoginSocialServiceFactory create(AuthorizeModule module,
      Provider<ApiClient> apiClientProvider) {
    return new AuthorizeModule_ProvideLoginSocialServiceFactory(module, apiClientProvider);
  }

  public static LoginService provideLoginSocialService(AuthorizeModule instance,
      ApiClient apiClient) {
    // The return type is LoginService even though the module method is named for social login; a
    // null result throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideLoginSocialService(apiClient));
  }
}
