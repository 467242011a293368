/*
 * Builds KinolentaSeriesViewModel objects for Dagger: get() asks the stored provider for a
 * PresetsRepository and passes it to newInstance, which calls the view model constructor.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.series;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.domain.PresetsRepository;

public final class KinolentaSeriesViewModel_Factory implements Factory<KinolentaSeriesViewModel> {
  /**
   * Queried on every get() call, so the repository binding's own scope decides whether separate
   * view models share one repository.
   */
  private final Provider<PresetsRepository> presetsRepositoryProvider;

  private KinolentaSeriesViewModel_Factory(
      Provider<PresetsRepository> presetsRepositoryProvider) {
    this.presetsRepositoryProvider = presetsRepositoryProvider;
  }

  @Override
  public KinolentaSeriesViewModel get() {
    return newInstance(presetsRepositoryProvider.get());
  }

  /**
   * The only way to obtain the factory, since the constructor is private; the provider is stored
   * here and first called in get().
   */
  public static KinolentaSeriesViewModel_Factory create(
      Provider<PresetsRepository> presetsRepositoryProvider) {
    return new KinolentaSeriesViewModel_Factory(presetsRepositoryProvider);
  }

  /**
   * Lets callers that already hold a repository build the view model directly, without going
   * through a provider.
   */
  public static KinolentaSeriesViewModel newInstance(PresetsRepository presetsRepository) {
    return new KinolentaSeriesViewModel(presetsRepository);
  }
}
