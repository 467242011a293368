/*
 * Supplies the DisplayFavouritesMode from AppModule. get passes the held module to the static
 * provideDisplayFavouritesMode, which asks the module anew on every call and rejects a null result
 * with a NullPointerException.
 */
package alnera.ru.ctv.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import alnera.ru.common.domain.models.enums.DisplayFavouritesMode;

public final class AppModule_ProvideDisplayFavouritesModeFactory implements Factory<DisplayFavouritesMode> {
    private final AppModule module;

    private AppModule_ProvideDisplayFavouritesModeFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public DisplayFavouritesMode get() {
        return provideDisplayFavouritesMode(module);
    }

    public static AppModule_ProvideDisplayFavouritesModeFactory create(AppModule module) {
        return new AppModule_ProvideDisplayFavouritesModeFactory(module);
    }

    /**
     * Static, so callers that already hold a module can get the value without building a factory.
     */
    public static DisplayFavouritesMode provideDisplayFavouritesMode(AppModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideDisplayFavouritesMode());
    }
}
