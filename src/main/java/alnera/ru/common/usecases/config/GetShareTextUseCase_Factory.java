/*
 * Supplies GetShareTextUseCase objects, each constructed with a ConfigRepository taken from the
 * provider passed to create. get delegates to newInstance, which is also public for callers that
 * build the use case by hand.
 */
package alnera.ru.common.usecases.config;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.common.domain.repositories.ConfigRepository;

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
public final class GetShareTextUseCase_Factory implements Factory<GetShareTextUseCase> {
  // The factory's one dependency; its get is called once for each use case built.
  private final Provider<ConfigRepository> configRepositoryProvider;

  private GetShareTextUseCase_Factory(Provider<ConfigRepository> configRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public GetShareTextUseCase get() {
    return newInstance(configRepositoryProvider.get());
  }

  public static GetShareTextUseCase_Factory create(
      Provider<ConfigRepository> configRepositoryProvider) {
    return new GetShareTextUseCase_Factory(configRepositoryProvider);
  }

  public static GetShareTextUseCase newInstance(ConfigRepository configRepository) {
    // Changing the use-case constructor requires matching this call and the provider type held
    // above.
    return new GetShareTextUseCase(configRepository);
  }
}
