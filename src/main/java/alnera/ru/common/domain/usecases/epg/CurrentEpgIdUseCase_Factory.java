/*
 * Builds CurrentEpgIdUseCase objects for Dagger from another use case rather than from a
 * repository. get asks the stored provider for a CurrentEpgUseCase and passes it to newInstance.
 */
package alnera.ru.common.domain.usecases.epg;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CurrentEpgIdUseCase_Factory implements Factory<CurrentEpgIdUseCase> {
  // If this provider is a CurrentEpgUseCase_Factory, every get here first builds a new
  // CurrentEpgUseCase, with its own repository lookup.
  private final Provider<CurrentEpgUseCase> currentEpgUseCaseProvider;

  private CurrentEpgIdUseCase_Factory(Provider<CurrentEpgUseCase> currentEpgUseCaseProvider) {
    this.currentEpgUseCaseProvider = currentEpgUseCaseProvider;
  }

  @Override
  public CurrentEpgIdUseCase get() {
    return newInstance(currentEpgUseCaseProvider.get());
  }

  public static CurrentEpgIdUseCase_Factory create(
      Provider<CurrentEpgUseCase> currentEpgUseCaseProvider) {
    return new CurrentEpgIdUseCase_Factory(currentEpgUseCaseProvider);
  }

  public static CurrentEpgIdUseCase newInstance(CurrentEpgUseCase currentEpgUseCase) {
    return new CurrentEpgIdUseCase(currentEpgUseCase);
  }
}
