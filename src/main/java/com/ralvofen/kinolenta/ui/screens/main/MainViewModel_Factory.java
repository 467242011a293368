/*
 * Builds MainViewModel instances for injection. It stores nine providers, and each get call pulls
 * one value from every provider and passes them positionally to the MainViewModel constructor
 * through newInstance. Adding or removing a constructor dependency means changing the field list,
 * the private constructor, create, get and newInstance together, keeping the same order.
 */
package com.ralvofen.kinolenta.ui.screens.main;

import androidx.lifecycle.SavedStateHandle;

import com.ralvofen.kinolenta.domain.repositories.LinksRepository;
import com.ralvofen.kinolenta.domain.repositories.SubscriptionsRepository;
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository;
import com.ralvofen.kinolenta.domain.repositories.UserRepository;
import com.ralvofen.kinolenta.domain.usecases.GetCollectionsForCategoryUseCase;
import com.ralvofen.kinolenta.domain.usecases.GetHintsUseCase;
import com.ralvofen.kinolenta.domain.usecases.SendShowTitleEventUseCase;
import com.ralvofen.kinolenta.ui.favorites.FavoritesPaginationController;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * Each field keeps a provider rather than a value, so dependencies are fetched per get call
   * instead of once when the factory is created.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<TitlesRepository> titlesRepositoryProvider;

  private final Provider<LinksRepository> linksRepositoryProvider;

  private final Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SendShowTitleEventUseCase> sendShowTitleEventUseCaseProvider;

  private final Provider<GetHintsUseCase> getHintsUseCaseProvider;

  private final Provider<GetCollectionsForCategoryUseCase> getCollectionsForCategoryUseCaseProvider;

  /**
   * Supplies FavoritesPaginationController.Factory, not a controller; no controller is built in
   * this class.
   */
  private final Provider<FavoritesPaginationController.Factory> favoritesControllerFactoryProvider;

  /**
   * Private, so create is the only way to obtain a factory; it assigns each provider to its
   * matching field with no checks, so a null provider surfaces as a NullPointerException only when
   * get runs.
   */
  private MainViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TitlesRepository> titlesRepositoryProvider,
      Provider<LinksRepository> linksRepositoryProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SendShowTitleEventUseCase> sendShowTitleEventUseCaseProvider,
      Provider<GetHintsUseCase> getHintsUseCaseProvider,
      Provider<GetCollectionsForCategoryUseCase> getCollectionsForCategoryUseCaseProvider,
      Provider<FavoritesPaginationController.Factory> favoritesControllerFactoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.titlesRepositoryProvider = titlesRepositoryProvider;
    this.linksRepositoryProvider = linksRepositoryProvider;
    this.subscriptionsRepositoryProvider = subscriptionsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.sendShowTitleEventUseCaseProvider = sendShowTitleEventUseCaseProvider;
    this.getHintsUseCaseProvider = getHintsUseCaseProvider;
    this.getCollectionsForCategoryUseCaseProvider = getCollectionsForCategoryUseCaseProvider;
    this.favoritesControllerFactoryProvider = favoritesControllerFactoryProvider;
  }

  @Override
  public MainViewModel get() {
    // Arguments are evaluated left to right, so savedStateHandleProvider is asked first and
    // favoritesControllerFactoryProvider last; if any provider throws, later providers are not
    // queried and no view model is built. Each successful call returns a new MainViewModel.
    return newInstance(savedStateHandleProvider.get(), titlesRepositoryProvider.get(), linksRepositoryProvider.get(), subscriptionsRepositoryProvider.get(), userRepositoryProvider.get(), sendShowTitleEventUseCaseProvider.get(), getHintsUseCaseProvider.get(), getCollectionsForCategoryUseCaseProvider.get(), favoritesControllerFactoryProvider.get());
  }

  /**
   * Wraps the nine providers without calling them, so no dependency is resolved until get is
   * invoked.
   */
  public static MainViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TitlesRepository> titlesRepositoryProvider,
      Provider<LinksRepository> linksRepositoryProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SendShowTitleEventUseCase> sendShowTitleEventUseCaseProvider,
      Provider<GetHintsUseCase> getHintsUseCaseProvider,
      Provider<GetCollectionsForCategoryUseCase> getCollectionsForCategoryUseCaseProvider,
      Provider<FavoritesPaginationController.Factory> favoritesControllerFactoryProvider) {
    return new MainViewModel_Factory(savedStateHandleProvider, titlesRepositoryProvider, linksRepositoryProvider, subscriptionsRepositoryProvider, userRepositoryProvider, sendShowTitleEventUseCaseProvider, getHintsUseCaseProvider, getCollectionsForCategoryUseCaseProvider, favoritesControllerFactoryProvider);
  }

  /**
   * Constructs a MainViewModel directly from ready dependencies, bypassing providers; get
   * delegates here so both paths share one constructor call.
   */
  public static MainViewModel newInstance(SavedStateHandle savedStateHandle,
      TitlesRepository titlesRepository, LinksRepository linksRepository,
      SubscriptionsRepository subscriptionsRepository, UserRepository userRepository,
      SendShowTitleEventUseCase sendShowTitleEventUseCase, GetHintsUseCase getHintsUseCase,
      GetCollectionsForCategoryUseCase getCollectionsForCategoryUseCase,
      FavoritesPaginationController.Factory favoritesControllerFactory) {
    return new MainViewModel(savedStateHandle, titlesRepository, linksRepository, subscriptionsRepository, userRepository, sendShowTitleEventUseCase, getHintsUseCase, getCollectionsForCategoryUseCase, favoritesControllerFactory);
  }
}
