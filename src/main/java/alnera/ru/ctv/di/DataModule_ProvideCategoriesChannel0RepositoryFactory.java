/*
 * Supplies the CategoriesChannel0Repository from DataModule, built from an Android Context. The
 * factory keeps the module and a Context provider. get resolves the Context at call time and
 * forwards both to the static provideCategoriesChannel0Repository, which calls the module and
 * rejects a null result with a NullPointerException. Nothing is cached, so each get asks the
 * module again, and the static method can also be used directly with a Context.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.domain.repositories.CategoriesChannel0Repository;

public final class DataModule_ProvideCategoriesChannel0RepositoryFactory implements Factory<CategoriesChannel0Repository> {
    private final DataModule module;

    private final Provider<Context> contextProvider;

    private DataModule_ProvideCategoriesChannel0RepositoryFactory(DataModule module,
            Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public CategoriesChannel0Repository get() {
        return provideCategoriesChannel0Repository(module, contextProvider.get());
    }

    public static DataModule_ProvideCategoriesChannel0RepositoryFactory create(DataModule module,
            Provider<Context> contextProvider) {
        return new DataModule_ProvideCategoriesChannel0RepositoryFactory(module, contextProvider);
    }

    public static CategoriesChannel0Repository provideCategoriesChannel0Repository(DataModule instance,
            Context context) {
        return Preconditions.checkNotNullFromProvides(instance.provideCategoriesChannel0Repository(context));
    }
}
