/*
 * Builds InfoBannerViewModel instances for the dependency graph from a repository, a store and a
 * saved-state handle. create captures the three providers. Each get call pulls one value from each
 * provider, in that order, and passes them to newInstance. newInstance calls the constructor, so
 * every get yields a separate view model object.
 */
package tv.alnera.banners.presentation.infoBannerActivity;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import tv.alnera.banners.domain.InfoBannerRepository;
import tv.alnera.banners.domain.InfoBannerStore;

public final class InfoBannerViewModel_Factory implements Factory<InfoBannerViewModel> {
  private final Provider<InfoBannerRepository> infoBannerRepositoryProvider;

  private final Provider<InfoBannerStore> infoBannerStoreProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private InfoBannerViewModel_Factory(Provider<InfoBannerRepository> infoBannerRepositoryProvider,
      Provider<InfoBannerStore> infoBannerStoreProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.infoBannerRepositoryProvider = infoBannerRepositoryProvider;
    this.infoBannerStoreProvider = infoBannerStoreProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public InfoBannerViewModel get() {
    return newInstance(infoBannerRepositoryProvider.get(), infoBannerStoreProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Only stores the providers; none of them is queried until get runs.
   */
  public static InfoBannerViewModel_Factory create(
      Provider<InfoBannerRepository> infoBannerRepositoryProvider,
      Provider<InfoBannerStore> infoBannerStoreProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new InfoBannerViewModel_Factory(infoBannerRepositoryProvider, infoBannerStoreProvider, savedStateHandleProvider);
  }

  /**
   * Static and provider-free, so it can build a view model from dependencies the caller already
   * holds.
   */
  public static InfoBannerViewModel newInstance(InfoBannerRepository infoBannerRepository,
      InfoBannerStore infoBannerStore, SavedStateHandle savedStateHandle) {
    return new InfoBannerViewModel(infoBannerRepository, infoBannerStore, savedStateHandle);
  }
}
