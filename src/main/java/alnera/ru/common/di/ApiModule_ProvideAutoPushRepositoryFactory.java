/*
 * Dagger factory that delegates AutoPushRepository creation to
 * ApiModule.provideAutoPushRepository, passing the AutoPushRemoteSource taken from its provider.
 * The module instance is held directly rather than through a provider, so every get() calls the
 * same module object.
 */
package alnera.ru.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.api.request.push.AutoPushRemoteSource;
import alnera.ru.common.domain.repositories.push.AutoPushRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiModule_ProvideAutoPushRepositoryFactory implements Factory<AutoPushRepository> {
  private final ApiModule module;

  private final Provider<AutoPushRemoteSource> autoPushRemoteSourceProvider;

  private ApiModule_ProvideAutoPushRepositoryFactory(ApiModule module,
      Provider<AutoPushRemoteSource> autoPushRemoteSourceProvider) {
    this.module = module;
    this.autoPushRemoteSourceProvider = autoPushRemoteSourceProvider;
  }

  @Override
  public AutoPushRepository get() {
    // The remote source is resolved anew on each call. Whether the repository is new each time is
    // up to ApiModule.
    return provideAutoPushRepository(module, autoPushRemoteSourceProvider.get());
  }

  public static ApiModule_ProvideAutoPushRepositoryFactory create(ApiModule module,
      Provider<AutoPushRemoteSource> autoPushRemoteSourceProvider) {
    return new ApiModule_ProvideAutoPushRepositoryFactory(module, autoPushRemoteSourceProvider);
  }

  public static AutoPushRepository provideAutoPushRepository(ApiModule instance,
      AutoPushRemoteSource autoPushRemoteSource) {
    // checkNotNullFromProvides turns a null return from the module method into a
    // NullPointerException, so get() never hands out null.
    return Preconditions.checkNotNullFromProvides(instance.provideAutoPushRepository(autoPushRemoteSource));
  }
}
