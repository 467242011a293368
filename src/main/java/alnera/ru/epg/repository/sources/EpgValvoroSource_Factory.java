/*
 * Dagger factory that builds EpgValvoroSource from a single AdsModule provider, using the create,
 * get and newInstance pattern.
 */
package alnera.ru.epg.repository.sources;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import tv.alnera.adsmodule.AdsModule;

/**
 * Unscoped Dagger factory: each get() yields a new EpgValvoroSource built around the current
 * AdsModule.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class EpgValvoroSource_Factory implements Factory<EpgValvoroSource> {
  private final Provider<AdsModule> adsModuleProvider;

  private EpgValvoroSource_Factory(Provider<AdsModule> adsModuleProvider) {
    this.adsModuleProvider = adsModuleProvider;
  }

  @Override
  public EpgValvoroSource get() {
    // The AdsModule is fetched from its provider on each call rather than held, so whatever that
    // provider returns at that moment is used.
    return newInstance(adsModuleProvider.get());
  }

  public static EpgValvoroSource_Factory create(Provider<AdsModule> adsModuleProvider) {
    return new EpgValvoroSource_Factory(adsModuleProvider);
  }

  // Calls the constructor directly, for callers that already hold an AdsModule.
  public static EpgValvoroSource newInstance(AdsModule adsModule) {
    return new EpgValvoroSource(adsModule);
  }
}
