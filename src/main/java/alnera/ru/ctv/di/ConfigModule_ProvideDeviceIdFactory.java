/*
 * Supplies the device id string from ConfigModule, computed from a Context. get resolves the
 * Context when called and passes it, with the held module, to the static provideDeviceId, which
 * calls the module and throws NullPointerException on a null id. Nothing here caches the id, so
 * each get asks the module again.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ConfigModule_ProvideDeviceIdFactory implements Factory<String> {
    private final ConfigModule module;

    private final Provider<Context> contextProvider;

    private ConfigModule_ProvideDeviceIdFactory(ConfigModule module,
            Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public String get() {
        return provideDeviceId(module, contextProvider.get());
    }

    public static ConfigModule_ProvideDeviceIdFactory create(ConfigModule module,
            Provider<Context> contextProvider) {
        return new ConfigModule_ProvideDeviceIdFactory(module, contextProvider);
    }

    public static String provideDeviceId(ConfigModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.provideDeviceId(context));
    }
}
