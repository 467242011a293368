/*
 * Supplies InfoBannerService by taking a Retrofit instance from its provider and delegating to
 * BannersDataModule.Companion.provideInfoBannerService. Each get repeats that delegation, and the
 * result is checked for null before it is returned.
 */
package tv.alnera.banners.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

import tv.alnera.banners.data.InfoBannerService;

public final class BannersDataModule_Companion_ProvideInfoBannerServiceFactory implements Factory<InfoBannerService> {
  private final Provider<Retrofit> retrofitProvider;

  private BannersDataModule_Companion_ProvideInfoBannerServiceFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public InfoBannerService get() {
    return provideInfoBannerService(retrofitProvider.get());
  }

  public static BannersDataModule_Companion_ProvideInfoBannerServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new BannersDataModule_Companion_ProvideInfoBannerServiceFactory(retrofitProvider);
  }

  public static InfoBannerService provideInfoBannerService(Retrofit retrofit) {
    // A null from the module method is rejected here with an exception rather than handed on to
    // whatever depends on the service.
    return Preconditions.checkNotNullFromProvides(BannersDataModule.Companion.provideInfoBannerService(retrofit));
  }
}
