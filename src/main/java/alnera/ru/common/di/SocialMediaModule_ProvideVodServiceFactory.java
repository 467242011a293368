/*
 * Supplies a SocialMediaService for Dagger. Each get() takes an ApiClient from its provider and
 * passes it to SocialMediaModule.provideVodService, a method that returns SocialMediaService
 * despite its name.
 */
package alnera.ru.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.api.ApiClient;
import alnera.ru.common.data.api.request.social.SocialMediaService;

public final class SocialMediaModule_ProvideVodServiceFactory implements Factory<SocialMediaService> {
  private final SocialMediaModule module;

  private final Provider<ApiClient> apiClientProvider;

  private SocialMediaModule_ProvideVodServiceFactory(SocialMediaModule module,
      Provider<ApiClient> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public SocialMediaService get() {
    return provideVodService(module, apiClientProvider.get());
  }

  public static SocialMediaModule_ProvideVodServiceFactory create(SocialMediaModule module,
      Provider<ApiClient> apiClientProvider) {
    return new SocialMediaModule_ProvideVodServiceFactory(module, apiClientProvider);
  }

  public static SocialMediaService provideVodService(SocialMediaModule instance,
      ApiClient apiClient) {
    // The module's result passes through checkNotNullFromProvides, which throws a
    // NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideVodService(apiClient));
  }
}
