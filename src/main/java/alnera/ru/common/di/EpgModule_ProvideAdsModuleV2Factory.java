/*
 * Dagger factory for the AdsModule type from tv.alnera.adsmodule, built by
 * EpgModule.provideAdsModuleV2 from an ApiClientConfig and a String domain. Both providers are
 * resolved on each get() and passed in that order, together with the held module instance.
 */
package alnera.ru.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.api.ApiClientConfig;

import tv.alnera.adsmodule.AdsModule;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EpgModule_ProvideAdsModuleV2Factory implements Factory<AdsModule> {
  private final EpgModule module;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  // Any String provider fits this type, so the caller of create() decides what arrives as
  // mainDomain.
  private final Provider<String> mainDomainProvider;

  private EpgModule_ProvideAdsModuleV2Factory(EpgModule module,
      Provider<ApiClientConfig> apiClientConfigProvider, Provider<String> mainDomainProvider) {
    this.module = module;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.mainDomainProvider = mainDomainProvider;
  }

  @Override
  public AdsModule get() {
    return provideAdsModuleV2(module, apiClientConfigProvider.get(), mainDomainProvider.get());
  }

  public static EpgModule_ProvideAdsModuleV2Factory create(EpgModule module,
      Provider<ApiClientConfig> apiClientConfigProvider, Provider<String> mainDomainProvider) {
    return new EpgModule_ProvideAdsModuleV2Factory(module, apiClientConfigProvider, mainDomainProvider);
  }

  public static AdsModule provideAdsModuleV2(EpgModule instance, ApiClientConfig apiClientConfig,
      String mainDomain) {
    // A null AdsModule from the module method is rejected here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAdsModuleV2(apiClientConfig, mainDomain));
  }
}
