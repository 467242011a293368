/*
 * Obtains a BannerCountersProvider by passing the app's InfoBannerCounters to the shared
 * BannersModule.INSTANCE. get first resolves the counters through the stored provider. It then
 * passes them to the static method, which calls the module and throws NullPointerException if the
 * module returns null.
 */
package alnera.ru.ctv.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.ctv.banners.InfoBannerCounters;

import tv.alnera.banners.domain.externalApi.BannerCountersProvider;

public final class BannersModule_ProvideBannerCountersProviderFactory implements Factory<BannerCountersProvider> {
    private final Provider<InfoBannerCounters> countersProvider;

    private BannersModule_ProvideBannerCountersProviderFactory(
            Provider<InfoBannerCounters> countersProvider) {
        this.countersProvider = countersProvider;
    }

    /**
     * The counters provider is queried on every get, so whether the same counters object is reused
     * depends on how that provider was built.
     */
    @Override
    public BannerCountersProvider get() {
        return provideBannerCountersProvider(countersProvider.get());
    }

    public static BannersModule_ProvideBannerCountersProviderFactory create(
            Provider<InfoBannerCounters> countersProvider) {
        return new BannersModule_ProvideBannerCountersProviderFactory(countersProvider);
    }

    public static BannerCountersProvider provideBannerCountersProvider(
            InfoBannerCounters countersProvider) {
        return Preconditions.checkNotNullFromProvides(BannersModule.INSTANCE.provideBannerCountersProvider(countersProvider));
    }
}
