/*
 * Dagger factory for EpgService. get() resolves an ApiClient and calls EpgModule.provideEpgService
 * on the held module through the static helper, which rejects a null result.
 */
package alnera.ru.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.api.ApiClient;
import alnera.ru.common.data.api.request.epg.EpgService;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EpgModule_ProvideEpgServiceFactory implements Factory<EpgService> {
  private final EpgModule module;

  private final Provider<ApiClient> apiClientProvider;

  private EpgModule_ProvideEpgServiceFactory(EpgModule module,
      Provider<ApiClient> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public EpgService get() {
    // The ApiClient provider is queried on each call. Whether the same service object comes back
    // is up to EpgModule.
    return provideEpgService(module, apiClientProvider.get());
  }

  public static EpgModule_ProvideEpgServiceFactory create(EpgModule module,
      Provider<ApiClient> apiClientProvider) {
    return new EpgModule_ProvideEpgServiceFactory(module, apiClientProvider);
  }

  // Callable with concrete values, bypassing the providers.
  public static EpgService provideEpgService(EpgModule instance, ApiClient apiClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideEpgService(apiClient));
  }
}
