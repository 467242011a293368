/*
 * Builds InfoBannerRepositoryImpl from an InfoBannerService and a BannerCountersProvider. create
 * keeps both providers; get reads the service first, then the counters, and passes them to
 * newInstance, which calls the constructor, producing a new repository on every get.
 */
package tv.alnera.banners.data;

import dagger.internal.Factory;
import dagger.internal.Provider;

import tv.alnera.banners.domain.externalApi.BannerCountersProvider;

public final class InfoBannerRepositoryImpl_Factory implements Factory<InfoBannerRepositoryImpl> {
  private final Provider<InfoBannerService> serviceProvider;

  private final Provider<BannerCountersProvider> countersProvider;

  private InfoBannerRepositoryImpl_Factory(Provider<InfoBannerService> serviceProvider,
      Provider<BannerCountersProvider> countersProvider) {
    this.serviceProvider = serviceProvider;
    this.countersProvider = countersProvider;
  }

  @Override
  public InfoBannerRepositoryImpl get() {
    return newInstance(serviceProvider.get(), countersProvider.get());
  }

  public static InfoBannerRepositoryImpl_Factory create(Provider<InfoBannerService> serviceProvider,
      Provider<BannerCountersProvider> countersProvider) {
    return new InfoBannerRepositoryImpl_Factory(serviceProvider, countersProvider);
  }

  /**
   * Arguments go to the constructor in service-then-counters order; callers that already hold both
   * values can build the repository here without providers.
   */
  public static InfoBannerRepositoryImpl newInstance(InfoBannerService service,
      BannerCountersProvider counters) {
    return new InfoBannerRepositoryImpl(service, counters);
  }
}
