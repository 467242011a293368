/*
 * Builds AdsInternalStoreImpl from an InfoBannerRepository. create wraps the provider, and each
 * get pulls a repository and hands it to newInstance, which calls the constructor, so no store
 * instance is cached here.
 */
package tv.alnera.banners.data;

import dagger.internal.Factory;
import dagger.internal.Provider;

import tv.alnera.banners.domain.InfoBannerRepository;

public final class AdsInternalStoreImpl_Factory implements Factory<AdsInternalStoreImpl> {
  private final Provider<InfoBannerRepository> repositoryProvider;

  private AdsInternalStoreImpl_Factory(Provider<InfoBannerRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AdsInternalStoreImpl get() {
    // The repository is fetched on every call; whether it is shared across stores depends on how
    // its own binding is scoped.
    return newInstance(repositoryProvider.get());
  }

  public static AdsInternalStoreImpl_Factory create(
      Provider<InfoBannerRepository> repositoryProvider) {
    return new AdsInternalStoreImpl_Factory(repositoryProvider);
  }

  public static AdsInternalStoreImpl newInstance(InfoBannerRepository repository) {
    return new AdsInternalStoreImpl(repository);
  }
}
