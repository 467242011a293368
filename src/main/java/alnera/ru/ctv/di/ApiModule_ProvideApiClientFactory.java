/*
 * Produces an ApiClient from three injected inputs: an ApiClientConfig, a domain string and a
 * common-layer PresetsRepository. It passes them to ApiModule.provideApiClient. The config input
 * has the same type that ApiModule_ProvideApiClientConfigFactory yields. Providers are stored at
 * construction but queried only inside get, so nothing is resolved until a client is requested.
 */
package alnera.ru.ctv.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.api.ApiClient;
import alnera.ru.common.data.api.ApiClientConfig;
import alnera.ru.common.domain.repositories.presets.PresetsRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApiModule_ProvideApiClientFactory implements Factory<ApiClient> {
  private final ApiModule module;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  // The domain is a plain String resolved on every get call. This class does not check its
  // content, so whatever the provider returns, empty or null, goes to the module unchanged.
  private final Provider<String> mainDomainProvider;

  private final Provider<PresetsRepository> presetsRepositoryProvider;

  private ApiModule_ProvideApiClientFactory(ApiModule module,
      Provider<ApiClientConfig> apiClientConfigProvider, Provider<String> mainDomainProvider,
      Provider<PresetsRepository> presetsRepositoryProvider) {
    this.module = module;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.mainDomainProvider = mainDomainProvider;
    this.presetsRepositoryProvider = presetsRepositoryProvider;
  }

  @Override
  public ApiClient get() {
    // Java evaluates arguments left to right, so the config is requested first, then the domain,
    // then the repository, each once per call. If an earlier provider throws, the later ones are
    // never asked.
    return provideApiClient(module, apiClientConfigProvider.get(), mainDomainProvider.get(), presetsRepositoryProvider.get());
  }

  public static ApiModule_ProvideApiClientFactory create(ApiModule module,
      Provider<ApiClientConfig> apiClientConfigProvider, Provider<String> mainDomainProvider,
      Provider<PresetsRepository> presetsRepositoryProvider) {
    return new ApiModule_ProvideApiClientFactory(module, apiClientConfigProvider, mainDomainProvider, presetsRepositoryProvider);
  }

  // The result is not kept. A second get builds a new client through the module unless something
  // outside this class caches it. A null return throws NullPointerException.
  public static ApiClient provideApiClient(ApiModule instance, ApiClientConfig apiClientConfig,
      String mainDomain, PresetsRepository presetsRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideApiClient(apiClientConfig, mainDomain, presetsRepository));
  }
}
