/*
 * Dagger factory that builds an AdsModule by passing an API client config and a main domain string
 * to EpgModule. get() reads both values from their providers on every call, then hands them to the
 * static provideAdsModuleV2, which rejects a null result. This class keeps no built AdsModule
 * between calls.
 */
package alnera.ru.epg.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.common.data.api.ApiClientConfig;

import tv.alnera.adsmodule.AdsModule;

/**
 * Empty scope metadata marks this binding unscoped, and the qualifier entry records that
 * javax.inject.Named is used by it.
 */
@ScopeMetadata
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class EpgModule_ProvideAdsModuleV2Factory implements Factory<AdsModule> {
  private final EpgModule module;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private final Provider<String> mainDomainProvider;

  /**
   * Private, so instances come only from create(); the providers themselves are stored, not their
   * values.
   */
  private EpgModule_ProvideAdsModuleV2Factory(EpgModule module,
      Provider<ApiClientConfig> apiClientConfigProvider, Provider<String> mainDomainProvider) {
    this.module = module;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.mainDomainProvider = mainDomainProvider;
  }

  @Override
  public AdsModule get() {
    // Both providers are queried on each call, so any change in what they supply shows up in the
    // next AdsModule.
    return provideAdsModuleV2(module, apiClientConfigProvider.get(), mainDomainProvider.get());
  }

  public static EpgModule_ProvideAdsModuleV2Factory create(EpgModule module,
      Provider<ApiClientConfig> apiClientConfigProvider, Provider<String> mainDomainProvider) {
    return new EpgModule_ProvideAdsModuleV2Factory(module, apiClientConfigProvider, mainDomainProvider);
  }

  public static AdsModule provideAdsModuleV2(EpgModule instance, ApiClientConfig apiClientConfig,
      String mainDomain) {
    // checkNotNullFromProvides throws if the module method returns null, so get() never yields
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideAdsModuleV2(apiClientConfig, mainDomain));
  }
}
