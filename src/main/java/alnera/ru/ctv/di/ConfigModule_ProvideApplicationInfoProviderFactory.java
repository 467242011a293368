/*
 * Supplies MetricaApplicationInfoData from ConfigModule, built from an Android Context. The
 * factory keeps the module and a Context provider. get resolves the Context at call time and
 * passes both to the static provideApplicationInfoProvider, which calls the module and throws
 * NullPointerException if the module returns null. No result is cached here, so each get asks the
 * module again.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import tv.alnera.limemetrica.ownMetrica.models.MetricaApplicationInfoData;

public final class ConfigModule_ProvideApplicationInfoProviderFactory implements Factory<MetricaApplicationInfoData> {
    private final ConfigModule module;

    private final Provider<Context> contextProvider;

    private ConfigModule_ProvideApplicationInfoProviderFactory(ConfigModule module,
            Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public MetricaApplicationInfoData get() {
        return provideApplicationInfoProvider(module, contextProvider.get());
    }

    public static ConfigModule_ProvideApplicationInfoProviderFactory create(ConfigModule module,
            Provider<Context> contextProvider) {
        return new ConfigModule_ProvideApplicationInfoProviderFactory(module, contextProvider);
    }

    public static MetricaApplicationInfoData provideApplicationInfoProvider(ConfigModule instance,
            Context context) {
        return Preconditions.checkNotNullFromProvides(instance.provideApplicationInfoProvider(context));
    }
}
