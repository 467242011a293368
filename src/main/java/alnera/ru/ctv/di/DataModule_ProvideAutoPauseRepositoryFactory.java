/*
 * Supplies the AutoPauseRepository from DataModule, built from a Context and an AutoPauseDao. The
 * factory holds the module plus one provider per dependency. get resolves the Context and then the
 * DAO, in that order, and passes them to the static provideAutoPauseRepository. That method calls
 * the module and throws NullPointerException if it returns null. The static method can also be
 * called directly with ready dependencies, skipping the providers.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.data.local.AutoPauseDao;
import alnera.ru.domain.repositories.AutoPauseRepository;

public final class DataModule_ProvideAutoPauseRepositoryFactory implements Factory<AutoPauseRepository> {
    private final DataModule module;

    private final Provider<Context> contextProvider;

    /**
     * Resolved in get on each call, not when the factory is created.
     */
    private final Provider<AutoPauseDao> autoPauseDaoProvider;

    private DataModule_ProvideAutoPauseRepositoryFactory(DataModule module,
            Provider<Context> contextProvider, Provider<AutoPauseDao> autoPauseDaoProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.autoPauseDaoProvider = autoPauseDaoProvider;
    }

    @Override
    public AutoPauseRepository get() {
        return provideAutoPauseRepository(module, contextProvider.get(), autoPauseDaoProvider.get());
    }

    public static DataModule_ProvideAutoPauseRepositoryFactory create(DataModule module,
            Provider<Context> contextProvider, Provider<AutoPauseDao> autoPauseDaoProvider) {
        return new DataModule_ProvideAutoPauseRepositoryFactory(module, contextProvider, autoPauseDaoProvider);
    }

    public static AutoPauseRepository provideAutoPauseRepository(DataModule instance,
            Context context, AutoPauseDao autoPauseDao) {
        return Preconditions.checkNotNullFromProvides(instance.provideAutoPauseRepository(context, autoPauseDao));
    }
}
