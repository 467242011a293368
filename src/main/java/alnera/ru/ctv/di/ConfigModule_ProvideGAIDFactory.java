/*
 * Supplies the string ConfigModule returns from provideGAID, computed from a PresetsRepository
 * rather than a Context. get resolves the repository from its provider and passes it, with the
 * module, to the static provideGAID, which throws NullPointerException if the module returns null.
 * Each get calls the module again, and nothing is cached here.
 */
package alnera.ru.ctv.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.domain.PresetsRepository;

public final class ConfigModule_ProvideGAIDFactory implements Factory<String> {
    private final ConfigModule module;

    private final Provider<PresetsRepository> presetsRepositoryProvider;

    private ConfigModule_ProvideGAIDFactory(ConfigModule module,
            Provider<PresetsRepository> presetsRepositoryProvider) {
        this.module = module;
        this.presetsRepositoryProvider = presetsRepositoryProvider;
    }

    @Override
    public String get() {
        return provideGAID(module, presetsRepositoryProvider.get());
    }

    public static ConfigModule_ProvideGAIDFactory create(ConfigModule module,
            Provider<PresetsRepository> presetsRepositoryProvider) {
        return new ConfigModule_ProvideGAIDFactory(module, presetsRepositoryProvider);
    }

    public static String provideGAID(ConfigModule instance, PresetsRepository presetsRepository) {
        return Preconditions.checkNotNullFromProvides(instance.provideGAID(presetsRepository));
    }
}
