/*
 * Supplies a MuteModeService for Dagger. Each get() takes an ApiClient from its provider and
 * passes it to MuteModeModule.provideMuteModeService. Construction goes through create(), since
 * the constructor is private.
 */
package alnera.ru.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.api.ApiClient;
import alnera.ru.common.data.api.request.mute.MuteModeService;

public final class MuteModeModule_ProvideMuteModeServiceFactory implements Factory<MuteModeService> {
  private final MuteModeModule module;

  private final Provider<ApiClient> apiClientProvider;

  private MuteModeModule_ProvideMuteModeServiceFactory(MuteModeModule module,
      Provider<ApiClient> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public MuteModeService get() {
    return provideMuteModeService(module, apiClientProvider.get());
  }

  public static MuteModeModule_ProvideMuteModeServiceFactory create(MuteModeModule module,
      Provider<ApiClient> apiClientProvider) {
    return new MuteModeModule_ProvideMuteModeServiceFactory(module, apiClientProvider);
  }

  public static MuteModeService provideMuteModeService(MuteModeModule instance,
      ApiClient apiClient) {
    // The module's result passes through checkNotNullFromProvides, which throws a
    // NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideMuteModeService(apiClient));
  }
}
