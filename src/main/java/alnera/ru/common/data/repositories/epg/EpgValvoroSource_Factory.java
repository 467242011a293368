/*
 * Builds EpgValvoroSource objects for Dagger from a single AdsModule. Each get call reads the
 * AdsModule provider and constructs a new source through newInstance.
 */
package alnera.ru.common.data.repositories.epg;

import dagger.internal.Factory;
import dagger.internal.Provider;

import tv.alnera.adsmodule.AdsModule;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EpgValvoroSource_Factory implements Factory<EpgValvoroSource> {
  private final Provider<AdsModule> adsModuleProvider;

  private EpgValvoroSource_Factory(Provider<AdsModule> adsModuleProvider) {
    this.adsModuleProvider = adsModuleProvider;
  }

  @Override
  public EpgValvoroSource get() {
    // The source is created anew on each call, while the AdsModule it receives is whatever the
    // provider returns, which may be a shared instance.
    return newInstance(adsModuleProvider.get());
  }

  public static EpgValvoroSource_Factory create(Provider<AdsModule> adsModuleProvider) {
    return new EpgValvoroSource_Factory(adsModuleProvider);
  }

  public static EpgValvoroSource newInstance(AdsModule adsModule) {
    return new EpgValvoroSource(adsModule);
  }
}
