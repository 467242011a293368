/*
 * Builds GetUserInfoFullDataUseCase objects for dependency injection from three providers:
 * GetProfileIdUseCase, GetUserInfoShortDataUseCase from this same package, and
 * GetPurchasedSubPacksUseCase. create only captures the providers. get resolves all three and
 * passes them to newInstance, the one spot that invokes the constructor.
 */
package alnera.ru.common.usecases.info;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.common.domain.usecases.auth.device.GetProfileIdUseCase;
import alnera.ru.common.usecases.billing.GetPurchasedSubPacksUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetUserInfoFullDataUseCase_Factory implements Factory<GetUserInfoFullDataUseCase> {
  private final Provider<GetProfileIdUseCase> getProfileIdUseCaseProvider;

  private final Provider<GetUserInfoShortDataUseCase> getUserInfoShortDataUseCaseProvider;

  private final Provider<GetPurchasedSubPacksUseCase> getPurchasedSubPacksUseCaseProvider;

  /**
   * Private, so factories come only from create. Nothing is resolved here, so dependencies are not
   * required to exist yet.
   */
  private GetUserInfoFullDataUseCase_Factory(
      Provider<GetProfileIdUseCase> getProfileIdUseCaseProvider,
      Provider<GetUserInfoShortDataUseCase> getUserInfoShortDataUseCaseProvider,
      Provider<GetPurchasedSubPacksUseCase> getPurchasedSubPacksUseCaseProvider) {
    this.getProfileIdUseCaseProvider = getProfileIdUseCaseProvider;
    this.getUserInfoShortDataUseCaseProvider = getUserInfoShortDataUseCaseProvider;
    this.getPurchasedSubPacksUseCaseProvider = getPurchasedSubPacksUseCaseProvider;
  }

  @Override
  public GetUserInfoFullDataUseCase get() {
    // Each call constructs a separate use case. Arguments are evaluated left to right, so the
    // providers are asked in this order: profile id first, then short user data, then purchased
    // sub packs. Any provider that throws stops the remaining ones from running.
    return newInstance(getProfileIdUseCaseProvider.get(), getUserInfoShortDataUseCaseProvider.get(), getPurchasedSubPacksUseCaseProvider.get());
  }

  public static GetUserInfoFullDataUseCase_Factory create(
      Provider<GetProfileIdUseCase> getProfileIdUseCaseProvider,
      Provider<GetUserInfoShortDataUseCase> getUserInfoShortDataUseCaseProvider,
      Provider<GetPurchasedSubPacksUseCase> getPurchasedSubPacksUseCaseProvider) {
    return new GetUserInfoFullDataUseCase_Factory(getProfileIdUseCaseProvider, getUserInfoShortDataUseCaseProvider, getPurchasedSubPacksUseCaseProvider);
  }

  /**
   * Parameter order must match the constructor: profile id use case, then short data use case,
   * then purchased sub packs use case. Being static, it can be called directly by code that
   * already has all three.
   */
  public static GetUserInfoFullDataUseCase newInstance(
      GetProfileIdUseCase getProfileIdUseCase,
      GetUserInfoShortDataUseCase getUserInfoShortDataUseCase,
      GetPurchasedSubPacksUseCase getPurchasedSubPacksUseCase) {
    return new GetUserInfoFullDataUseCase(getProfileIdUseCase, getUserInfoShortDataUseCase, getPurchasedSubPacksUseCase);
  }
}
