/*
 * Supplies the Retrofit instance used for banners by handing an ApiClient, resolved from its
 * provider on each get, to BannersModule.INSTANCE. The static provideBannersRetrofit can also be
 * called directly with a client, and throws NullPointerException when the module returns null.
 */
package alnera.ru.ctv.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.api.ApiClient;

import retrofit2.Retrofit;

public final class BannersModule_ProvideBannersRetrofitFactory implements Factory<Retrofit> {
    private final Provider<ApiClient> apiClientProvider;

    private BannersModule_ProvideBannersRetrofitFactory(Provider<ApiClient> apiClientProvider) {
        this.apiClientProvider = apiClientProvider;
    }

    @Override
    public Retrofit get() {
        return provideBannersRetrofit(apiClientProvider.get());
    }

    public static BannersModule_ProvideBannersRetrofitFactory create(
            Provider<ApiClient> apiClientProvider) {
        return new BannersModule_ProvideBannersRetrofitFactory(apiClientProvider);
    }

    /**
     * The parameter is the resolved ApiClient itself, not a provider.
     */
    public static Retrofit provideBannersRetrofit(ApiClient apiClientProvider) {
        return Preconditions.checkNotNullFromProvides(BannersModule.INSTANCE.provideBannersRetrofit(apiClientProvider));
    }
}
