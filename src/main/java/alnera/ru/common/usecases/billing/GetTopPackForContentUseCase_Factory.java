/*
 * Builds GetTopPackForContentUseCase objects from two providers, one for GetPackByIdUseCase and
 * one for GetTopSubsIdUseCase. create wraps the providers in a factory, get pulls one value from
 * each and passes them to newInstance, and newInstance calls the use-case constructor directly.
 */
package alnera.ru.common.usecases.billing;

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
public final class GetTopPackForContentUseCase_Factory implements Factory<GetTopPackForContentUseCase> {
  // Held for the factory's whole life and read on every get call; the factory itself caches no
  // built use case.
  private final Provider<GetPackByIdUseCase> getPackByIdUseCaseProvider;

  private final Provider<GetTopSubsIdUseCase> getTopSubsIdUseCaseProvider;

  private GetTopPackForContentUseCase_Factory(
      Provider<GetPackByIdUseCase> getPackByIdUseCaseProvider,
      Provider<GetTopSubsIdUseCase> getTopSubsIdUseCaseProvider) {
    this.getPackByIdUseCaseProvider = getPackByIdUseCaseProvider;
    this.getTopSubsIdUseCaseProvider = getTopSubsIdUseCaseProvider;
  }

  @Override
  public GetTopPackForContentUseCase get() {
    // Java evaluates arguments left to right, so the GetPackByIdUseCase provider is queried before
    // the GetTopSubsIdUseCase one, and each call yields a new use case.
    return newInstance(getPackByIdUseCaseProvider.get(), getTopSubsIdUseCaseProvider.get());
  }

  public static GetTopPackForContentUseCase_Factory create(
      Provider<GetPackByIdUseCase> getPackByIdUseCaseProvider,
      Provider<GetTopSubsIdUseCase> getTopSubsIdUseCaseProvider) {
    return new GetTopPackForContentUseCase_Factory(getPackByIdUseCaseProvider, getTopSubsIdUseCaseProvider);
  }

  public static GetTopPackForContentUseCase newInstance(GetPackByIdUseCase getPackByIdUseCase,
      GetTopSubsIdUseCase getTopSubsIdUseCase) {
    return new GetTopPackForContentUseCase(getPackByIdUseCase, getTopSubsIdUseCase);
  }
}
