/*
 * Supplies the platform string from ConfigModule, computed from a Context. get resolves the
 * Context from the stored provider and passes it, with the module, to the static providePlatform.
 * That method calls the module and throws NullPointerException if it returns null. Each get calls
 * the module again, and the factory keeps no result.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ConfigModule_ProvidePlatformFactory implements Factory<String> {
    private final ConfigModule module;

    private final Provider<Context> contextProvider;

    private ConfigModule_ProvidePlatformFactory(ConfigModule module,
            Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public String get() {
        return providePlatform(module, contextProvider.get());
    }

    public static ConfigModule_ProvidePlatformFactory create(ConfigModule module,
            Provider<Context> contextProvider) {
        return new ConfigModule_ProvidePlatformFactory(module, contextProvider);
    }

    public static String providePlatform(ConfigModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.providePlatform(context));
    }
}
