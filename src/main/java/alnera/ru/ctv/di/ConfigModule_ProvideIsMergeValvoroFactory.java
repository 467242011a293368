/*
 * Supplies the boolean from ConfigModule's provideIsMergeValvoro with no other dependency; get
 * boxes the result into a Boolean.
 */
package alnera.ru.ctv.di;

import dagger.internal.Factory;

public final class ConfigModule_ProvideIsMergeValvoroFactory implements Factory<Boolean> {
    private final ConfigModule module;

    private ConfigModule_ProvideIsMergeValvoroFactory(ConfigModule module) {
        this.module = module;
    }

    @Override
    public Boolean get() {
        return provideIsMergeValvoro(module);
    }

    public static ConfigModule_ProvideIsMergeValvoroFactory create(ConfigModule module) {
        return new ConfigModule_ProvideIsMergeValvoroFactory(module);
    }

    /**
     * Unlike the object-valued factories, this method makes no null check, since its result is a
     * primitive boolean.
     */
    public static boolean provideIsMergeValvoro(ConfigModule instance) {
        return instance.provideIsMergeValvoro();
    }
}
