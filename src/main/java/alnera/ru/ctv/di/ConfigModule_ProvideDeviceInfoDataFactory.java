/*
 * Supplies MetricaDeviceInfoData from ConfigModule, built from a Context. The factory stores the
 * module and a Context provider. get resolves the Context at call time and hands both to the
 * static provideDeviceInfoData, which calls the module and throws NullPointerException if it
 * returns null. No value is kept between calls, so each get asks the module afresh.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import tv.alnera.limemetrica.ownMetrica.models.MetricaDeviceInfoData;

public final class ConfigModule_ProvideDeviceInfoDataFactory implements Factory<MetricaDeviceInfoData> {
    private final ConfigModule module;

    private final Provider<Context> contextProvider;

    private ConfigModule_ProvideDeviceInfoDataFactory(ConfigModule module,
            Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public MetricaDeviceInfoData get() {
        return provideDeviceInfoData(module, contextProvider.get());
    }

    public static ConfigModule_ProvideDeviceInfoDataFactory create(ConfigModule module,
            Provider<Context> contextProvider) {
        return new ConfigModule_ProvideDeviceInfoDataFactory(module, contextProvider);
    }

    public static MetricaDeviceInfoData provideDeviceInfoData(ConfigModule instance,
            Context context) {
        return Preconditions.checkNotNullFromProvides(instance.provideDeviceInfoData(context));
    }
}
