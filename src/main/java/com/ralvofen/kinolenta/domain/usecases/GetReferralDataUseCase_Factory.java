/*
 * Produces GetReferralDataUseCase objects from a links repository and a promo codes repository;
 * create stores a provider for each, and get resolves both before newInstance calls the
 * constructor.
 */
package com.ralvofen.kinolenta.domain.usecases;

import com.ralvofen.kinolenta.domain.repositories.LinksRepository;
import com.ralvofen.kinolenta.domain.repositories.PromoCodesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetReferralDataUseCase_Factory implements Factory<GetReferralDataUseCase> {
  private final Provider<LinksRepository> linkRepositoryProvider;

  private final Provider<PromoCodesRepository> promoRepositoryProvider;

  private GetReferralDataUseCase_Factory(Provider<LinksRepository> linkRepositoryProvider,
      Provider<PromoCodesRepository> promoRepositoryProvider) {
    this.linkRepositoryProvider = linkRepositoryProvider;
    this.promoRepositoryProvider = promoRepositoryProvider;
  }

  /**
   * Links are resolved before promo codes on every call; if the links provider throws, the promo
   * codes provider is never asked.
   */
  @Override
  public GetReferralDataUseCase get() {
    return newInstance(linkRepositoryProvider.get(), promoRepositoryProvider.get());
  }

  public static GetReferralDataUseCase_Factory create(
      Provider<LinksRepository> linkRepositoryProvider,
      Provider<PromoCodesRepository> promoRepositoryProvider) {
    return new GetReferralDataUseCase_Factory(linkRepositoryProvider, promoRepositoryProvider);
  }

  /**
   * Builds the use case directly from repositories the caller already has.
   */
  public static GetReferralDataUseCase newInstance(LinksRepository linkRepository,
      PromoCodesRepository promoRepository) {
    return new GetReferralDataUseCase(linkRepository, promoRepository);
  }
}
