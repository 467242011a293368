/*
 * Builds the SocialMediaRepository for Dagger. Each get() takes a SocialMediaRemoteSource from its
 * provider and passes it to SocialMediaModule.provideSocialMediaRepository. The constructor is
 * private, so instances come only from create(). The static provide method lets a caller supply
 * the remote source directly.
 */
package alnera.ru.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.repositories.social.SocialMediaRemoteSource;
import alnera.ru.common.domain.repositories.social.SocialMediaRepository;

public final class SocialMediaModule_ProvideSocialMediaRepositoryFactory implements Factory<SocialMediaRepository> {
  private final SocialMediaModule module;

  private final Provider<SocialMediaRemoteSource> socialMediaRemoteSourceProvider;

  private SocialMediaModule_ProvideSocialMediaRepositoryFactory(SocialMediaModule module,
      Provider<SocialMediaRemoteSource> socialMediaRemoteSourceProvider) {
    this.module = module;
    this.socialMediaRemoteSourceProvider = socialMediaRemoteSourceProvider;
  }

  @Override
  public SocialMediaRepository get() {
    // Nothing is stored between calls. Every get() fetches the remote source again and calls the
    // module again.
    return provideSocialMediaRepository(module, socialMediaRemoteSourceProvider.get());
  }

  public static SocialMediaModule_ProvideSocialMediaRepositoryFactory create(
      SocialMediaModule module,
      Provider<SocialMediaRemoteSource> socialMediaRemoteSourceProvider) {
    return new SocialMediaModule_ProvideSocialMediaRepositoryFactory(module, socialMediaRemoteSourceProvider);
  }

  public static SocialMediaRepository provideSocialMediaRepository(SocialMediaModule instance,
      SocialMediaRemoteSource socialMediaRemoteSource) {
    // A null repository from the module makes checkNotNullFromProvides throw a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSocialMediaRepository(socialMediaRemoteSource));
  }
}
