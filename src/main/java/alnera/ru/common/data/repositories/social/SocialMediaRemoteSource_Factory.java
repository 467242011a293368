/*
 * Dagger factory that builds SocialMediaRemoteSource from a SocialMediaService and an
 * ApiClientConfig. create() stores both providers without resolving them. get() resolves each on
 * every call and passes them to newInstance, which constructs a new source.
 */
package alnera.ru.common.data.repositories.social;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.data.api.ApiClientConfig;
import alnera.ru.common.data.api.request.social.SocialMediaService;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SocialMediaRemoteSource_Factory implements Factory<SocialMediaRemoteSource> {
  private final Provider<SocialMediaService> socialMediaServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private SocialMediaRemoteSource_Factory(Provider<SocialMediaService> socialMediaServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider) {
    this.socialMediaServiceProvider = socialMediaServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
  }

  @Override
  public SocialMediaRemoteSource get() {
    // Service is resolved before config, matching the constructor's parameter order. Both are
    // resolved again on every call, so this factory caches nothing.
    return newInstance(socialMediaServiceProvider.get(), apiClientConfigProvider.get());
  }

  public static SocialMediaRemoteSource_Factory create(
      Provider<SocialMediaService> socialMediaServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider) {
    return new SocialMediaRemoteSource_Factory(socialMediaServiceProvider, apiClientConfigProvider);
  }

  // Takes concrete values instead of providers, so a source can be built without going through
  // get().
  public static SocialMediaRemoteSource newInstance(SocialMediaService socialMediaService,
      ApiClientConfig apiClientConfig) {
    return new SocialMediaRemoteSource(socialMediaService, apiClientConfig);
  }
}
