/*
 * Builds the Flow of BannerThemeMode for the banners code from a PresetsRepository, through the
 * shared BannersModule.INSTANCE. get first resolves the repository from its provider. The static
 * provideBannerThemeMode then calls the module and throws NullPointerException if the module
 * returns null. Each get calls the module again, so callers that need one shared flow must keep
 * the returned object.
 */
package alnera.ru.ctv.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.flow.Flow;

import alnera.ru.domain.PresetsRepository;

import tv.alnera.banners.presentation.theme.BannerThemeMode;

public final class BannersModule_ProvideBannerThemeModeFactory implements Factory<Flow<BannerThemeMode>> {
    private final Provider<PresetsRepository> presetsRepositoryProvider;

    private BannersModule_ProvideBannerThemeModeFactory(
            Provider<PresetsRepository> presetsRepositoryProvider) {
        this.presetsRepositoryProvider = presetsRepositoryProvider;
    }

    @Override
    public Flow<BannerThemeMode> get() {
        return provideBannerThemeMode(presetsRepositoryProvider.get());
    }

    public static BannersModule_ProvideBannerThemeModeFactory create(
            Provider<PresetsRepository> presetsRepositoryProvider) {
        return new BannersModule_ProvideBannerThemeModeFactory(presetsRepositoryProvider);
    }

    public static Flow<BannerThemeMode> provideBannerThemeMode(
            PresetsRepository presetsRepository) {
        return Preconditions.checkNotNullFromProvides(BannersModule.INSTANCE.provideBannerThemeMode(presetsRepository));
    }
}
