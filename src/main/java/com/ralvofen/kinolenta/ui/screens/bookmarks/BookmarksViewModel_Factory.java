/*
 * Supplies BookmarksViewModel instances from three providers: the titles and user repositories
 * plus a FavoritesPaginationController.Factory. get takes one value from each provider and passes
 * them to newInstance, which calls the constructor. The view model receives the controller factory
 * rather than a controller, because building a controller needs a coroutine scope. The view model
 * can therefore create controllers later through create(scope), using a scope of its choosing.
 */
package com.ralvofen.kinolenta.ui.screens.bookmarks;

import com.ralvofen.kinolenta.domain.repositories.TitlesRepository;
import com.ralvofen.kinolenta.domain.repositories.UserRepository;
import com.ralvofen.kinolenta.ui.favorites.FavoritesPaginationController;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BookmarksViewModel_Factory implements Factory<BookmarksViewModel> {
  private final Provider<TitlesRepository> titlesRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Yields the scope-taking factory, not a controller; FavoritesPaginationController_Factory_Impl
   * shows how that factory builds one.
   */
  private final Provider<FavoritesPaginationController.Factory> favoritesControllerFactoryProvider;

  private BookmarksViewModel_Factory(Provider<TitlesRepository> titlesRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FavoritesPaginationController.Factory> favoritesControllerFactoryProvider) {
    this.titlesRepositoryProvider = titlesRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.favoritesControllerFactoryProvider = favoritesControllerFactoryProvider;
  }

  /**
   * Nothing is cached, so each call yields a new view model; its repositories are shared only if
   * their providers are scoped.
   */
  @Override
  public BookmarksViewModel get() {
    return newInstance(titlesRepositoryProvider.get(), userRepositoryProvider.get(), favoritesControllerFactoryProvider.get());
  }

  public static BookmarksViewModel_Factory create(
      Provider<TitlesRepository> titlesRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FavoritesPaginationController.Factory> favoritesControllerFactoryProvider) {
    return new BookmarksViewModel_Factory(titlesRepositoryProvider, userRepositoryProvider, favoritesControllerFactoryProvider);
  }

  public static BookmarksViewModel newInstance(TitlesRepository titlesRepository,
      UserRepository userRepository, FavoritesPaginationController.Factory favoritesControllerFactory) {
    return new BookmarksViewModel(titlesRepository, userRepository, favoritesControllerFactory);
  }
}
