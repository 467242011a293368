/*
 * Builds a UserInfoService by calling AuthorizeModule.provideUserInfoService with an ApiClient.
 * The module and an ApiClient provider are captured by create. Each get resolves a client and
 * passes it to the static helper, which calls the module method and refuses a null result.
 */
package alnera.ru.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.api.ApiClient;
import alnera.ru.common.data.api.request.authorization.userInfo.UserInfoService;

public final class AuthorizeModule_ProvideUserInfoServiceFactory implements Factory<UserInfoService> {
  private final AuthorizeModule module;

  private final Provider<ApiClient> apiClientProvider;

  private AuthorizeModule_ProvideUserInfoServiceFactory(AuthorizeModule module,
      Provider<ApiClient> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public UserInfoService get() {
    // The provider is consulted on every call, so this factory caches neither the client nor the
    // service.
    return provideUserInfoService(module, apiClientProvider.get());
  }

  public static AuthorizeModule_ProvideUserInfoServiceFactory create(AuthorizeModule module,
      Provider<ApiClient> apiClientProvider) {
    return new AuthorizeModule_ProvideUserInfoServiceFactory(module, apiClientProvider);
  }

  public static UserInfoService provideUserInfoService(AuthorizeModule instance,
      ApiClient apiClient) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideUserInfoService(apiClient));
  }
}
