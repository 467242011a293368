/*
 * Dagger factory for SocialMediaRepositoryImpl. get() resolves a SocialMediaRemoteSource from the
 * stored provider and hands it to newInstance, which calls the repository constructor.
 */
package alnera.ru.common.data.repositories.social;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SocialMediaRepositoryImpl_Factory implements Factory<SocialMediaRepositoryImpl> {
  private final Provider<SocialMediaRemoteSource> socialMediaRemoteSourceProvider;

  private SocialMediaRepositoryImpl_Factory(
      Provider<SocialMediaRemoteSource> socialMediaRemoteSourceProvider) {
    this.socialMediaRemoteSourceProvider = socialMediaRemoteSourceProvider;
  }

  @Override
  public SocialMediaRepositoryImpl get() {
    // Nothing is cached here, so each call yields a new repository. The remote source is shared
    // only if its provider returns the same object.
    return newInstance(socialMediaRemoteSourceProvider.get());
  }

  public static SocialMediaRepositoryImpl_Factory create(
      Provider<SocialMediaRemoteSource> socialMediaRemoteSourceProvider) {
    return new SocialMediaRepositoryImpl_Factory(socialMediaRemoteSourceProvider);
  }

  public static SocialMediaRepositoryImpl newInstance(
      SocialMediaRemoteSource socialMediaRemoteSource) {
    return new SocialMediaRepositoryImpl(socialMediaRemoteSource);
  }
}
