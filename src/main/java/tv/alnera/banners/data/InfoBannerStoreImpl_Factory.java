/*
 * Builds InfoBannerStoreImpl from an InfoBannerRepository. create wraps the provider, and each get
 * pulls a repository and passes it through newInstance to the constructor, so each call yields a
 * fresh store.
 */
package tv.alnera.banners.data;

import dagger.internal.Factory;
import dagger.internal.Provider;

import tv.alnera.banners.domain.InfoBannerRepository;

public final class InfoBannerStoreImpl_Factory implements Factory<InfoBannerStoreImpl> {
  private final Provider<InfoBannerRepository> repositoryProvider;

  private InfoBannerStoreImpl_Factory(Provider<InfoBannerRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public InfoBannerStoreImpl get() {
    return newInstance(repositoryProvider.get());
  }

  public static InfoBannerStoreImpl_Factory create(
      Provider<InfoBannerRepository> repositoryProvider) {
    return new InfoBannerStoreImpl_Factory(repositoryProvider);
  }

  /**
   * Callers that already hold a repository can use this directly and skip the provider.
   */
  public static InfoBannerStoreImpl newInstance(InfoBannerRepository repository) {
    return new InfoBannerStoreImpl(repository);
  }
}
