/*
 * Creates a DeviceAuthorizationService for injection by calling
 * AuthorizeModule.provideDeviceAuthorizationService with an ApiClient. create wraps the module and
 * an ApiClient provider. Every get resolves a client and passes it through the static helper. The
 * helper calls the module method and rejects a null return.
 */
package alnera.ru.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.api.ApiClient;
import alnera.ru.common.data.api.request.authorization.device.DeviceAuthorizationService;

public final class AuthorizeModule_ProvideDeviceAuthorizationServiceFactory implements Factory<DeviceAuthorizationService> {
  private final AuthorizeModule module;

  private final Provider<ApiClient> apiClientProvider;

  private AuthorizeModule_ProvideDeviceAuthorizationServiceFactory(AuthorizeModule module,
      Provider<ApiClient> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public DeviceAuthorizationService get() {
    // The provider call happens inside get, so the lifetime of the client follows the provider's
    // scope, not this factory's.
    return provideDeviceAuthorizationService(module, apiClientProvider.get());
  }

  public static AuthorizeModule_ProvideDeviceAuthorizationServiceFactory create(
      AuthorizeModule module, Provider<ApiClient> apiClientProvider) {
    return new AuthorizeModule_ProvideDeviceAuthorizationServiceFactory(module, apiClientProvider);
  }

  public static DeviceAuthorizationService provideDeviceAuthorizationService(
      AuthorizeModule instance, ApiClient apiClient) {
    // Null from the module method causes a NullPointerException here, which keeps the injected
    // service non-null.
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceAuthorizationService(apiClient));
  }
}
