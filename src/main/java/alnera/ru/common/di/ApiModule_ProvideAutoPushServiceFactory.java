/*
 * Dagger factory for AutoPushService. get() resolves an ApiClient and passes it, with the stored
 * ApiModule, to provideAutoPushService, which calls the module method of that name.
 */
package alnera.ru.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.api.ApiClient;
import alnera.ru.common.data.api.request.push.AutoPushService;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiModule_ProvideAutoPushServiceFactory implements Factory<AutoPushService> {
  private final ApiModule module;

  private final Provider<ApiClient> apiClientProvider;

  private ApiModule_ProvideAutoPushServiceFactory(ApiModule module,
      Provider<ApiClient> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public AutoPushService get() {
    // The ApiClient is looked up on each call. Whether the service is new each time depends on
    // ApiModule, not on this factory.
    return provideAutoPushService(module, apiClientProvider.get());
  }

  public static ApiModule_ProvideAutoPushServiceFactory create(ApiModule module,
      Provider<ApiClient> apiClientProvider) {
    return new ApiModule_ProvideAutoPushServiceFactory(module, apiClientProvider);
  }

  public static AutoPushService provideAutoPushService(ApiModule instance, ApiClient apiClient) {
    // A null service from the module method becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideAutoPushService(apiClient));
  }
}
