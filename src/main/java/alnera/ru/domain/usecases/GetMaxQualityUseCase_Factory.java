/*
 * Dagger factory that builds a GetMaxQualityUseCase from a PresetsRepository and a Configuration;
 * create keeps both providers, and get resolves them and passes them to newInstance in the
 * constructor's order.
 */
package alnera.ru.domain.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.domain.PresetsRepository;
import alnera.ru.domain.utils.models.Configuration;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GetMaxQualityUseCase_Factory implements Factory<GetMaxQualityUseCase> {
  private final Provider<PresetsRepository> presetsRepositoryProvider;

  private final Provider<Configuration> configurationProvider;

  private GetMaxQualityUseCase_Factory(Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<Configuration> configurationProvider) {
    this.presetsRepositoryProvider = presetsRepositoryProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public GetMaxQualityUseCase get() {
    // Presets are resolved before the configuration on every call, and each get produces a new use
    // case.
    return newInstance(presetsRepositoryProvider.get(), configurationProvider.get());
  }

  public static GetMaxQualityUseCase_Factory create(
      Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<Configuration> configurationProvider) {
    return new GetMaxQualityUseCase_Factory(presetsRepositoryProvider, configurationProvider);
  }

  // Builds the use case from values already in hand, without using any provider.
  public static GetMaxQualityUseCase newInstance(PresetsRepository presetsRepository,
      Configuration configuration) {
    return new GetMaxQualityUseCase(presetsRepository, configuration);
  }
}
