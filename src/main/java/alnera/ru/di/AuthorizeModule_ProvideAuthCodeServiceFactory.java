/*
 * Supplies an AuthCodeService to Dagger by calling AuthorizeModule.provideAuthCodeService with an
 * ApiClient. The static create method pairs the module with an ApiClient provider. Each get call
 * then resolves the provider and passes the client to the static helper, which refuses a null
 * result.
 */
package alnera.ru.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.api.ApiClient;
import alnera.ru.common.data.api.request.authorization.auth_code.AuthCodeService;

public final class AuthorizeModule_ProvideAuthCodeServiceFactory implements Factory<AuthCodeService> {
  private final AuthorizeModule module;

  private final Provider<ApiClient> apiClientProvider;

  private AuthorizeModule_ProvideAuthCodeServiceFactory(AuthorizeModule module,
      Provider<ApiClient> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public AuthCodeService get() {
    // The ApiClient provider is queried on every get, so whether clients are shared depends on how
    // that provider is scoped.
    return provideAuthCodeService(module, apiClientProvider.get());
  }

  public static AuthorizeModule_ProvideAuthCodeServiceFactory create(AuthorizeModule module,
      Provider<ApiClient> apiClientProvider) {
    return new AuthorizeModule_ProvideAuthCodeServiceFactory(module, apiClientProvider);
  }

  public static AuthCodeService provideAuthCodeService(AuthorizeModule instance,
      ApiClient apiClient) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers of get never see null.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthCodeService(apiClient));
  }
}
