/*
 * Creates the config-package TimeDiffUseCase from a ConfigRepository. It shares its simple name
 * with a factory in the epg package that takes an EpgRepository instead, so code using both must
 * qualify one of them. get calls the provider and then newInstance, returning a new instance each
 * time.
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
public final class TimeDiffUseCase_Factory implements Factory<TimeDiffUseCase> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private TimeDiffUseCase_Factory(Provider<ConfigRepository> configRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public TimeDiffUseCase get() {
    // The repository is fetched at call time and never stored by the factory.
    return newInstance(configRepositoryProvider.get());
  }

  public static TimeDiffUseCase_Factory create(
      Provider<ConfigRepository> configRepositoryProvider) {
    return new TimeDiffUseCase_Factory(configRepositoryProvider);
  }

  public static TimeDiffUseCase newInstance(ConfigRepository configRepository) {
    return new TimeDiffUseCase(configRepository);
  }
}
