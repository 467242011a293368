/*
 * Supplies a LogoutService by passing an ApiClient to AuthorizeModule.provideLogoutService. The
 * factory keeps the module and an ApiClient provider given to create. Each get call resolves the
 * client and goes through the static helper, which checks the result for null.
 */
package alnera.ru.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.api.ApiClient;
import alnera.ru.common.data.api.request.authorization.logout.LogoutService;

public final class AuthorizeModule_ProvideLogoutServiceFactory implements Factory<LogoutService> {
  private final AuthorizeModule module;

  private final Provider<ApiClient> apiClientProvider;

  private AuthorizeModule_ProvideLogoutServiceFactory(AuthorizeModule module,
      Provider<ApiClient> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public LogoutService get() {
    // The client comes from the provider at request time, so the provider's scope decides whether
    // clients are reused.
    return provideLogoutService(module, apiClientProvider.get());
  }

  public static AuthorizeModule_ProvideLogoutServiceFactory create(AuthorizeModule module,
      Provider<ApiClient> apiClientProvider) {
    return new AuthorizeModule_ProvideLogoutServiceFactory(module, apiClientProvider);
  }

  public static LogoutService provideLogoutService(AuthorizeModule instance,
      ApiClient apiClient) {
    // If the module method returns null, a NullPointerException is thrown here and nothing is
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideLogoutService(apiClient));
  }
}
