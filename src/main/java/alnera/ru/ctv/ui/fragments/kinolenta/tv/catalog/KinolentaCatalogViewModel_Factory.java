/*
 * Builds KinolentaCatalogViewModel instances for Dagger: create wraps two dependency providers in
 * a factory, and each get call reads one presets repository and one titles repository from them
 * and passes both to newInstance, which runs the constructor.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.tv.catalog;

import com.ralvofen.kinolenta.domain.repositories.TitlesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.domain.PresetsRepository;

public final class KinolentaCatalogViewModel_Factory implements Factory<KinolentaCatalogViewModel> {
  private final Provider<PresetsRepository> presetsRepositoryProvider;

  private final Provider<TitlesRepository> titlesRepositoryProvider;

  /**
   * Private, so instances come only from create; the providers are stored as given and are not
   * read until get.
   */
  private KinolentaCatalogViewModel_Factory(
      Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<TitlesRepository> titlesRepositoryProvider) {
    this.presetsRepositoryProvider = presetsRepositoryProvider;
    this.titlesRepositoryProvider = titlesRepositoryProvider;
  }

  @Override
  public KinolentaCatalogViewModel get() {
    // Each call reads both providers again and builds a new ViewModel.
    return newInstance(presetsRepositoryProvider.get(), titlesRepositoryProvider.get());
  }

  public static KinolentaCatalogViewModel_Factory create(
      Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<TitlesRepository> titlesRepositoryProvider) {
    return new KinolentaCatalogViewModel_Factory(presetsRepositoryProvider, titlesRepositoryProvider);
  }

  public static KinolentaCatalogViewModel newInstance(PresetsRepository presetsRepository,
      TitlesRepository titlesRepository) {
    return new KinolentaCatalogViewModel(presetsRepository, titlesRepository);
  }
}
