/*
 * Builds an InfoBannerManager from three providers: the ads internal store, the info banner store
 * and the InfoBannerCounters. create only stores the providers. Each get asks every provider once
 * and passes the three results to newInstance, which calls the constructor with them in the same
 * order.
 */
package alnera.ru.ctv.banners;

import dagger.internal.Factory;
import dagger.internal.Provider;

import tv.alnera.banners.domain.AdsInternalStore;
import tv.alnera.banners.domain.InfoBannerStore;

public final class InfoBannerManager_Factory implements Factory<InfoBannerManager> {
  private final Provider<AdsInternalStore> adsInternalStoreProvider;

  private final Provider<InfoBannerStore> infoBannerStoreProvider;

  private final Provider<InfoBannerCounters> infoBannerCountersProvider;

  private InfoBannerManager_Factory(Provider<AdsInternalStore> adsInternalStoreProvider,
      Provider<InfoBannerStore> infoBannerStoreProvider,
      Provider<InfoBannerCounters> infoBannerCountersProvider) {
    this.adsInternalStoreProvider = adsInternalStoreProvider;
    this.infoBannerStoreProvider = infoBannerStoreProvider;
    this.infoBannerCountersProvider = infoBannerCountersProvider;
  }

  @Override
  public InfoBannerManager get() {
    // The factory keeps nothing between calls, so every get makes a fresh manager and pulls fresh
    // values from all three providers.
    return newInstance(adsInternalStoreProvider.get(), infoBannerStoreProvider.get(), infoBannerCountersProvider.get());
  }

  public static InfoBannerManager_Factory create(
      Provider<AdsInternalStore> adsInternalStoreProvider,
      Provider<InfoBannerStore> infoBannerStoreProvider,
      Provider<InfoBannerCounters> infoBannerCountersProvider) {
    return new InfoBannerManager_Factory(adsInternalStoreProvider, infoBannerStoreProvider, infoBannerCountersProvider);
  }

  /**
   * This is usable without providers, for example when the three dependencies are already in hand.
   */
  public static InfoBannerManager newInstance(AdsInternalStore adsInternalStore,
      InfoBannerStore infoBannerStore, InfoBannerCounters infoBannerCounters) {
    return new InfoBannerManager(adsInternalStore, infoBannerStore, infoBannerCounters);
  }
}
