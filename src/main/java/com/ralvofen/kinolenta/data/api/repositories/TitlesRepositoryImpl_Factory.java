/*
 * Builds TitlesRepositoryImpl instances for Dagger from twelve dependency providers: the
 * application Context, eight API service interfaces, the client configuration and two local
 * sources. create stores the providers without calling them. Each later get call resolves every
 * provider once, in the constructor's parameter order, and hands the results to newInstance, which
 * calls the repository constructor directly. Nothing here holds the result, so each get call
 * constructs a new repository.
 */
package com.ralvofen.kinolenta.data.api.repositories;

import android.content.Context;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.repositories.local.CategoriesLocalSource;
import com.ralvofen.kinolenta.data.api.repositories.local.UserLocalSource;
import com.ralvofen.kinolenta.data.api.requests.CategoriesService;
import com.ralvofen.kinolenta.data.api.requests.CollectionsService;
import com.ralvofen.kinolenta.data.api.requests.ContentsService;
import com.ralvofen.kinolenta.data.api.requests.EpisodesService;
import com.ralvofen.kinolenta.data.api.requests.FavoritesService;
import com.ralvofen.kinolenta.data.api.requests.GenreService;
import com.ralvofen.kinolenta.data.api.requests.HistoryService;
import com.ralvofen.kinolenta.data.api.requests.SearchService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TitlesRepositoryImpl_Factory implements Factory<TitlesRepositoryImpl> {
  /**
   * Providers are kept instead of resolved values, so dependencies are looked up at each get call
   * rather than when the factory is created.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<CategoriesService> categoriesServiceProvider;

  private final Provider<ContentsService> contentsServiceProvider;

  private final Provider<GenreService> genreServiceProvider;

  private final Provider<CollectionsService> collectionsServiceProvider;

  private final Provider<FavoritesService> favoritesServiceProvider;

  private final Provider<HistoryService> historyServiceProvider;

  private final Provider<EpisodesService> episodesServiceProvider;

  private final Provider<SearchService> searchServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private final Provider<UserLocalSource> userLocalSourceProvider;

  private final Provider<CategoriesLocalSource> categoriesLocalSourceProvider;

  /**
   * Private, so create is the only way to obtain a factory; it takes the same twelve providers in
   * the same order.
   */
  private TitlesRepositoryImpl_Factory(Provider<Context> applicationContextProvider,
      Provider<CategoriesService> categoriesServiceProvider,
      Provider<ContentsService> contentsServiceProvider,
      Provider<GenreService> genreServiceProvider,
      Provider<CollectionsService> collectionsServiceProvider,
      Provider<FavoritesService> favoritesServiceProvider,
      Provider<HistoryService> historyServiceProvider,
      Provider<EpisodesService> episodesServiceProvider,
      Provider<SearchService> searchServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<UserLocalSource> userLocalSourceProvider,
      Provider<CategoriesLocalSource> categoriesLocalSourceProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.categoriesServiceProvider = categoriesServiceProvider;
    this.contentsServiceProvider = contentsServiceProvider;
    this.genreServiceProvider = genreServiceProvider;
    this.collectionsServiceProvider = collectionsServiceProvider;
    this.favoritesServiceProvider = favoritesServiceProvider;
    this.historyServiceProvider = historyServiceProvider;
    this.episodesServiceProvider = episodesServiceProvider;
    this.searchServiceProvider = searchServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.userLocalSourceProvider = userLocalSourceProvider;
    this.categoriesLocalSourceProvider = categoriesLocalSourceProvider;
  }

  @Override
  public TitlesRepositoryImpl get() {
    // All twelve providers are resolved before construction starts, so if any provider's get
    // throws, the exception propagates and no repository is built. The values are passed by
    // position, so their order must match the TitlesRepositoryImpl constructor exactly.
    return newInstance(applicationContextProvider.get(), categoriesServiceProvider.get(), contentsServiceProvider.get(), genreServiceProvider.get(), collectionsServiceProvider.get(), favoritesServiceProvider.get(), historyServiceProvider.get(), episodesServiceProvider.get(), searchServiceProvider.get(), apiClientConfigProvider.get(), userLocalSourceProvider.get(), categoriesLocalSourceProvider.get());
  }

  /**
   * Only stores the providers and calls none of them, so building the factory does no dependency
   * work until get is invoked.
   */
  public static TitlesRepositoryImpl_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<CategoriesService> categoriesServiceProvider,
      Provider<ContentsService> contentsServiceProvider,
      Provider<GenreService> genreServiceProvider,
      Provider<CollectionsService> collectionsServiceProvider,
      Provider<FavoritesService> favoritesServiceProvider,
      Provider<HistoryService> historyServiceProvider,
      Provider<EpisodesService> episodesServiceProvider,
      Provider<SearchService> searchServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<UserLocalSource> userLocalSourceProvider,
      Provider<CategoriesLocalSource> categoriesLocalSourceProvider) {
    return new TitlesRepositoryImpl_Factory(applicationContextProvider, categoriesServiceProvider, contentsServiceProvider, genreServiceProvider, collectionsServiceProvider, favoritesServiceProvider, historyServiceProvider, episodesServiceProvider, searchServiceProvider, apiClientConfigProvider, userLocalSourceProvider, categoriesLocalSourceProvider);
  }

  /**
   * Takes already-resolved values and calls the constructor directly, so a repository can be built
   * without any providers; get delegates here after resolving them.
   */
  public static TitlesRepositoryImpl newInstance(Context applicationContext,
      CategoriesService categoriesService, ContentsService contentsService,
      GenreService genreService, CollectionsService collectionsService,
      FavoritesService favoritesService, HistoryService historyService,
      EpisodesService episodesService, SearchService searchService,
      ApiClientConfig apiClientConfig, UserLocalSource userLocalSource,
      CategoriesLocalSource categoriesLocalSource) {
    return new TitlesRepositoryImpl(applicationContext, categoriesService, contentsService, genreService, collectionsService, favoritesService, historyService, episodesService, searchService, apiClientConfig, userLocalSource, categoriesLocalSource);
  }
}
