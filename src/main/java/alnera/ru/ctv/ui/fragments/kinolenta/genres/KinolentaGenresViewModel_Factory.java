/*
 * Builds KinolentaGenresViewModel instances for Dagger from one presets repository provider.
 * create wraps the provider through the private constructor. Each get call fetches the provider's
 * current value and hands it to newInstance, which invokes the constructor.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.genres;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.domain.PresetsRepository;

public final class KinolentaGenresViewModel_Factory implements Factory<KinolentaGenresViewModel> {
  private final Provider<PresetsRepository> presetsRepositoryProvider;

  private KinolentaGenresViewModel_Factory(
      Provider<PresetsRepository> presetsRepositoryProvider) {
    this.presetsRepositoryProvider = presetsRepositoryProvider;
  }

  @Override
  public KinolentaGenresViewModel get() {
    // There is no caching here, so every get() yields a separate view model.
    return newInstance(presetsRepositoryProvider.get());
  }

  public static KinolentaGenresViewModel_Factory create(
      Provider<PresetsRepository> presetsRepositoryProvider) {
    return new KinolentaGenresViewModel_Factory(presetsRepositoryProvider);
  }

  public static KinolentaGenresViewModel newInstance(PresetsRepository presetsRepository) {
    return new KinolentaGenresViewModel(presetsRepository);
  }
}
