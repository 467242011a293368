/*
 * Builds CurrentEpgIdUseCase from another use case, CurrentEpgUseCase, rather than from a
 * repository. get asks the held provider for a CurrentEpgUseCase and hands it to newInstance, so
 * each returned object wraps whatever that provider yields at the moment of the call.
 */
package alnera.ru.common.usecases.epg;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class CurrentEpgIdUseCase_Factory implements Factory<CurrentEpgIdUseCase> {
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
    // Public so a caller already holding a CurrentEpgUseCase can build the use case without any
    // provider.
    return new CurrentEpgIdUseCase(currentEpgUseCase);
  }
}
