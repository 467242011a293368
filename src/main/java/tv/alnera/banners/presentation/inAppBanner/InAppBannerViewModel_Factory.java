/*
 * Builds InAppBannerViewModel from an InfoBannerStore, an AdsInternalStore and a SavedStateHandle.
 * create captures the three providers, and each get reads them in that order and passes the values
 * through newInstance to the constructor. Every get therefore yields a new view model, holding
 * whatever handle the provider gives at that moment.
 */
package tv.alnera.banners.presentation.inAppBanner;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import tv.alnera.banners.domain.AdsInternalStore;
import tv.alnera.banners.domain.InfoBannerStore;

public final class InAppBannerViewModel_Factory implements Factory<InAppBannerViewModel> {
  private final Provider<InfoBannerStore> infoBannerStoreProvider;

  private final Provider<AdsInternalStore> adsInternalStoreProvider;

  /**
   * The handle comes through a provider like the two stores, so it is read on each get rather than
   * fixed when the factory is created.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private InAppBannerViewModel_Factory(Provider<InfoBannerStore> infoBannerStoreProvider,
      Provider<AdsInternalStore> adsInternalStoreProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.infoBannerStoreProvider = infoBannerStoreProvider;
    this.adsInternalStoreProvider = adsInternalStoreProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public InAppBannerViewModel get() {
    return newInstance(infoBannerStoreProvider.get(), adsInternalStoreProvider.get(), savedStateHandleProvider.get());
  }

  public static InAppBannerViewModel_Factory create(
      Provider<InfoBannerStore> infoBannerStoreProvider,
      Provider<AdsInternalStore> adsInternalStoreProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new InAppBannerViewModel_Factory(infoBannerStoreProvider, adsInternalStoreProvider, savedStateHandleProvider);
  }

  /**
   * This is the direct constructor path, with the same argument order as get, for callers that
   * already hold all three values.
   */
  public static InAppBannerViewModel newInstance(InfoBannerStore infoBannerStore,
      AdsInternalStore adsInternalStore, SavedStateHandle savedStateHandle) {
    return new InAppBannerViewModel(infoBannerStore, adsInternalStore, savedStateHandle);
  }
}
