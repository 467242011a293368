/*
 * Supplies the session id string from ConfigModule with no other inputs. get passes the held
 * module to the static provideSessionId, which calls the module on every get and throws
 * NullPointerException if it returns null.
 */
package alnera.ru.ctv.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigModule_ProvideSessionIdFactory implements Factory<String> {
    private final ConfigModule module;

    private ConfigModule_ProvideSessionIdFactory(ConfigModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        return provideSessionId(module);
    }

    public static ConfigModule_ProvideSessionIdFactory create(ConfigModule module) {
        return new ConfigModule_ProvideSessionIdFactory(module);
    }

    public static String provideSessionId(ConfigModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideSessionId());
    }
}
