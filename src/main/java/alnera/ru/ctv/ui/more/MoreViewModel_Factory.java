/*
 * Creates MoreViewModel instances for Dagger from a single PresetsRepository provider. create
 * wraps the provider, and each get() fetches a repository and passes it to newInstance, so every
 * call returns a new view model.
 */
package alnera.ru.ctv.ui.more;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.domain.PresetsRepository;

public final class MoreViewModel_Factory implements Factory<MoreViewModel> {
  private final Provider<PresetsRepository> presetsRepositoryProvider;

  private MoreViewModel_Factory(Provider<PresetsRepository> presetsRepositoryProvider) {
    this.presetsRepositoryProvider = presetsRepositoryProvider;
  }

  @Override
  public MoreViewModel get() {
    return newInstance(presetsRepositoryProvider.get());
  }

  public static MoreViewModel_Factory create(
      Provider<PresetsRepository> presetsRepositoryProvider) {
    return new MoreViewModel_Factory(presetsRepositoryProvider);
  }

  /**
   * Also usable directly by callers that already hold a repository.
   */
  public static MoreViewModel newInstance(PresetsRepository presetsRepository) {
    return new MoreViewModel(presetsRepository);
  }
}
