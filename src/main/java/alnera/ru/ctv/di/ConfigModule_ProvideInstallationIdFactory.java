/*
 * Supplies the installation id string from ConfigModule, computed from a Context resolved at call
 * time. get passes the held module and that Context to the static provideInstallationId, which
 * calls the module and throws NullPointerException on a null result. The factory stores no id, so
 * each get asks the module again.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ConfigModule_ProvideInstallationIdFactory implements Factory<String> {
    private final ConfigModule module;

    private final Provider<Context> contextProvider;

    private ConfigModule_ProvideInstallationIdFactory(ConfigModule module,
            Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public String get() {
        return provideInstallationId(module, contextProvider.get());
    }

    public static ConfigModule_ProvideInstallationIdFactory create(ConfigModule module,
            Provider<Context> contextProvider) {
        return new ConfigModule_ProvideInstallationIdFactory(module, contextProvider);
    }

    public static String provideInstallationId(ConfigModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.provideInstallationId(context));
    }
}
