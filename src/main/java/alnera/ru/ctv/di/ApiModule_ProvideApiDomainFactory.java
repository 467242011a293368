/*
 * Supplies the API domain string from ApiModule to the dependency graph. get passes the held
 * module to the static provideApiDomain, which calls the module on each get and throws
 * NullPointerException if it returns null.
 */
package alnera.ru.ctv.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideApiDomainFactory implements Factory<String> {
    private final ApiModule module;

    private ApiModule_ProvideApiDomainFactory(ApiModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        return provideApiDomain(module);
    }

    public static ApiModule_ProvideApiDomainFactory create(ApiModule module) {
        return new ApiModule_ProvideApiDomainFactory(module);
    }

    public static String provideApiDomain(ApiModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideApiDomain());
    }
}
