/*
 * Dagger factory that builds an EpgService from an ApiClient through EpgModule. get() pulls the
 * client from its provider each time and delegates to the static provideEpgService, which rejects
 * a null service. With no scope recorded, every get() asks the module for a new result.
 */
package alnera.ru.epg.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.common.data.api.ApiClient;
import alnera.ru.api.request.epg.EpgService;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class EpgModule_ProvideEpgServiceFactory implements Factory<EpgService> {
  private final EpgModule module;

  private final Provider<ApiClient> apiClientProvider;

  /**
   * Private, so create() is the only way to build one, and it keeps the client provider for later
   * get() calls.
   */
  private EpgModule_ProvideEpgServiceFactory(EpgModule module,
      Provider<ApiClient> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public EpgService get() {
    return provideEpgService(module, apiClientProvider.get());
  }

  public static EpgModule_ProvideEpgServiceFactory create(EpgModule module,
      Provider<ApiClient> apiClientProvider) {
    return new EpgModule_ProvideEpgServiceFactory(module, apiClientProvider);
  }

  public static EpgService provideEpgService(EpgModule instance, ApiClient apiClient) {
    // Throws when the module method returns null, so callers always receive a service.
    return Preconditions.checkNotNullFromProvides(instance.provideEpgService(apiClient));
  }
}
