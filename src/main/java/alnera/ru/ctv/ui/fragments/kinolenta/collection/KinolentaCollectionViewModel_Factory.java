/*
 * Builds KinolentaCollectionViewModel instances for Dagger from one presets repository provider.
 * create only stores the provider. get asks the provider for a value and passes it to newInstance,
 * which calls the constructor.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.collection;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.domain.PresetsRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class KinolentaCollectionViewModel_Factory implements Factory<KinolentaCollectionViewModel> {
  private final Provider<PresetsRepository> presetsRepositoryProvider;

  private KinolentaCollectionViewModel_Factory(
      Provider<PresetsRepository> presetsRepositoryProvider) {
    this.presetsRepositoryProvider = presetsRepositoryProvider;
  }

  @Override
  public KinolentaCollectionViewModel get() {
    // Each call queries the provider again and returns a new view model.
    return newInstance(presetsRepositoryProvider.get());
  }

  public static KinolentaCollectionViewModel_Factory create(
      Provider<PresetsRepository> presetsRepositoryProvider) {
    return new KinolentaCollectionViewModel_Factory(presetsRepositoryProvider);
  }

  // Lets callers build the view model with a repository they supply, without going through the
  // provider.
  public static KinolentaCollectionViewModel newInstance(PresetsRepository presetsRepository) {
    return new KinolentaCollectionViewModel(presetsRepository);
  }
}
