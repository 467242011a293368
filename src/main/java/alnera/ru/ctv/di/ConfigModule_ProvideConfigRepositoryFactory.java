/*
 * Supplies the ConfigRepository from ConfigModule using an Android Context. get resolves the
 * Context from the stored provider and forwards it, with the module, to the static
 * provideConfigRepository. That method calls the module and rejects null with a
 * NullPointerException. Each get calls the module again, and nothing here caches the repository.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.ConfigRepository;

public final class ConfigModule_ProvideConfigRepositoryFactory implements Factory<ConfigRepository> {
    private final ConfigModule module;

    private final Provider<Context> contextProvider;

    private ConfigModule_ProvideConfigRepositoryFactory(ConfigModule module,
            Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public ConfigRepository get() {
        return provideConfigRepository(module, contextProvider.get());
    }

    public static ConfigModule_ProvideConfigRepositoryFactory create(ConfigModule module,
            Provider<Context> contextProvider) {
        return new ConfigModule_ProvideConfigRepositoryFactory(module, contextProvider);
    }

    public static ConfigRepository provideConfigRepository(ConfigModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.provideConfigRepository(context));
    }
}
