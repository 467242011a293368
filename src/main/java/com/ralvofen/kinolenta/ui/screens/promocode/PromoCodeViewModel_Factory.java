/*
 * Builds a new PromoCodeViewModel on each get() by pulling a PromoCodesRepository and then a
 * UserRepository from the stored providers and passing them to newInstance. The private
 * constructor leaves create as the only way to obtain the factory.
 */
package com.ralvofen.kinolenta.ui.screens.promocode;

import com.ralvofen.kinolenta.domain.repositories.PromoCodesRepository;
import com.ralvofen.kinolenta.domain.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PromoCodeViewModel_Factory implements Factory<PromoCodeViewModel> {
  private final Provider<PromoCodesRepository> promoCodesRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  // There are no null checks, so a null provider fails only when get() calls it.
  private PromoCodeViewModel_Factory(Provider<PromoCodesRepository> promoCodesRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.promoCodesRepositoryProvider = promoCodesRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public PromoCodeViewModel get() {
    return newInstance(promoCodesRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static PromoCodeViewModel_Factory create(
      Provider<PromoCodesRepository> promoCodesRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new PromoCodeViewModel_Factory(promoCodesRepositoryProvider, userRepositoryProvider);
  }

  // Builds the view model directly, without providers. get() relies on this method, so its
  // parameters must follow PromoCodeViewModel's constructor.
  public static PromoCodeViewModel newInstance(PromoCodesRepository promoCodesRepository,
      UserRepository userRepository) {
    return new PromoCodeViewModel(promoCodesRepository, userRepository);
  }
}
