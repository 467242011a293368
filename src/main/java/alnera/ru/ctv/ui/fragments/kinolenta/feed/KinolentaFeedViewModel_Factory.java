/*
 * Builds KinolentaFeedViewModel instances for Dagger from a single presets repository provider.
 * create wraps the provider through the private constructor. get passes the provider's current
 * value to newInstance, which calls the constructor directly.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.feed;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.domain.PresetsRepository;

public final class KinolentaFeedViewModel_Factory implements Factory<KinolentaFeedViewModel> {
  private final Provider<PresetsRepository> presetsRepositoryProvider;

  private KinolentaFeedViewModel_Factory(Provider<PresetsRepository> presetsRepositoryProvider) {
    this.presetsRepositoryProvider = presetsRepositoryProvider;
  }

  @Override
  public KinolentaFeedViewModel get() {
    // The provider is read on every call, so each get() returns a new view model.
    return newInstance(presetsRepositoryProvider.get());
  }

  public static KinolentaFeedViewModel_Factory create(
      Provider<PresetsRepository> presetsRepositoryProvider) {
    return new KinolentaFeedViewModel_Factory(presetsRepositoryProvider);
  }

  public static KinolentaFeedViewModel newInstance(PresetsRepository presetsRepository) {
    return new KinolentaFeedViewModel(presetsRepository);
  }
}
