/*
 * Supplies BannerColors from the shared BannersModule.INSTANCE, so the factory needs no module or
 * dependencies and one factory object serves all callers. Each get still calls the module again
 * and throws NullPointerException on a null result.
 */
package alnera.ru.ctv.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tv.alnera.banners.presentation.theme.BannerColors;

public final class BannersModule_ProvideBannerColorsFactory implements Factory<BannerColors> {
    @Override
    public BannerColors get() {
        return provideBannerColors();
    }

    public static BannersModule_ProvideBannerColorsFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static BannerColors provideBannerColors() {
        return Preconditions.checkNotNullFromProvides(BannersModule.INSTANCE.provideBannerColors());
    }

    /**
     * The holder defers creating the single factory until create first reads INSTANCE; JVM class
     * initialization makes that creation happen once.
     */
    private static final class InstanceHolder {
        static final BannersModule_ProvideBannerColorsFactory INSTANCE = new BannersModule_ProvideBannerColorsFactory();
    }
}
