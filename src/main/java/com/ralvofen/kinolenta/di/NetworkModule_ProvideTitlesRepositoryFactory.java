/*
 * Builds a TitlesRepository by passing thirteen inputs (an Android Context, the API client config,
 * eight request services and three local sources) to
 * NetworkModule.INSTANCE.provideTitlesRepository. The instance form holds one Provider per input,
 * all set once through create, and resolves every one of them on each get call. The static
 * provideTitlesRepository form takes objects that are already resolved. Both paths send the
 * module's result through Preconditions.checkNotNullFromProvides, so a null return fails at
 * injection time instead of later in a caller.
 */
package com.ralvofen.kinolenta.di;

import android.content.Context;

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig;
import com.ralvofen.kinolenta.data.api.repositories.local.AuthLocalSource;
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
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Implements Dagger's Factory contract, so anything that needs a TitlesRepository can hold this
 * object and call get without knowing the thirteen inputs behind it.
 */
public final class NetworkModule_ProvideTitlesRepositoryFactory implements Factory<TitlesRepository> {
  /**
   * Each Provider field is final and resolved lazily: nothing is fetched when the factory is
   * built, only when get runs, so a provider whose own inputs are not ready yet can still be
   * stored here.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private final Provider<CategoriesService> categoriesServiceProvider;

  private final Provider<ContentsService> contentsServiceProvider;

  private final Provider<GenreService> genreServiceProvider;

  private final Provider<CollectionsService> collectionsServiceProvider;

  private final Provider<AuthLocalSource> authLocalSourceProvider;

  private final Provider<FavoritesService> favoritesServiceProvider;

  private final Provider<HistoryService> historyServiceProvider;

  private final Provider<EpisodesService> episodesServiceProvider;

  private final Provider<SearchService> searchServiceProvider;

  private final Provider<UserLocalSource> userLocalSourceProvider;

  private final Provider<CategoriesLocalSource> categoriesLocalSourceProvider;

  /**
   * Private, so instances come only from create; it stores the providers as given without checking
   * them, so a null provider only shows up as a NullPointerException when get dereferences it.
   */
  private NetworkModule_ProvideTitlesRepositoryFactory(Provider<Context> contextProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<CategoriesService> categoriesServiceProvider,
      Provider<ContentsService> contentsServiceProvider,
      Provider<GenreService> genreServiceProvider,
      Provider<CollectionsService> collectionsServiceProvider,
      Provider<AuthLocalSource> authLocalSourceProvider,
      Provider<FavoritesService> favoritesServiceProvider,
      Provider<HistoryService> historyServiceProvider,
      Provider<EpisodesService> episodesServiceProvider,
      Provider<SearchService> searchServiceProvider,
      Provider<UserLocalSource> userLocalSourceProvider,
      Provider<CategoriesLocalSource> categoriesLocalSourceProvider) {
    this.contextProvider = contextProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.categoriesServiceProvider = categoriesServiceProvider;
    this.contentsServiceProvider = contentsServiceProvider;
    this.genreServiceProvider = genreServiceProvider;
    this.collectionsServiceProvider = collectionsServiceProvider;
    this.authLocalSourceProvider = authLocalSourceProvider;
    this.favoritesServiceProvider = favoritesServiceProvider;
    this.historyServiceProvider = historyServiceProvider;
    this.episodesServiceProvider = episodesServiceProvider;
    this.searchServiceProvider = searchServiceProvider;
    this.userLocalSourceProvider = userLocalSourceProvider;
    this.categoriesLocalSourceProvider = categoriesLocalSourceProvider;
  }

  /**
   * Each call resolves all thirteen providers afresh and calls the module again; this class keeps
   * no cached result, so any single-instance behaviour must come from how the factory is wrapped.
   * Java evaluates arguments left to right, so providers are queried in parameter order,
   * contextProvider first and categoriesLocalSourceProvider last; if one throws, the later ones
   * are not touched and no repository is built.
   */
  @Override
  public TitlesRepository get() {
    return Preconditions.checkNotNullFromProvides(
        NetworkModule.INSTANCE.provideTitlesRepository(
            contextProvider.get(),
            apiClientConfigProvider.get(),
            categoriesServiceProvider.get(),
            contentsServiceProvider.get(),
            genreServiceProvider.get(),
            collectionsServiceProvider.get(),
            authLocalSourceProvider.get(),
            favoritesServiceProvider.get(),
            historyServiceProvider.get(),
            episodesServiceProvider.get(),
            searchServiceProvider.get(),
            userLocalSourceProvider.get(),
            categoriesLocalSourceProvider.get()));
  }

  /**
   * Wraps the thirteen providers in a new factory; unlike the holder-based create of factories
   * with no inputs, each call here yields a separate factory object.
   */
  public static NetworkModule_ProvideTitlesRepositoryFactory create(
      Provider<Context> contextProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<CategoriesService> categoriesServiceProvider,
      Provider<ContentsService> contentsServiceProvider,
      Provider<GenreService> genreServiceProvider,
      Provider<CollectionsService> collectionsServiceProvider,
      Provider<AuthLocalSource> authLocalSourceProvider,
      Provider<FavoritesService> favoritesServiceProvider,
      Provider<HistoryService> historyServiceProvider,
      Provider<EpisodesService> episodesServiceProvider,
      Provider<SearchService> searchServiceProvider,
      Provider<UserLocalSource> userLocalSourceProvider,
      Provider<CategoriesLocalSource> categoriesLocalSourceProvider) {
    return new NetworkModule_ProvideTitlesRepositoryFactory(
        contextProvider,
        apiClientConfigProvider,
        categoriesServiceProvider,
        contentsServiceProvider,
        genreServiceProvider,
        collectionsServiceProvider,
        authLocalSourceProvider,
        favoritesServiceProvider,
        historyServiceProvider,
        episodesServiceProvider,
        searchServiceProvider,
        userLocalSourceProvider,
        categoriesLocalSourceProvider);
  }

  /**
   * Lets a caller that already holds the resolved objects build the repository without wrapping
   * them in providers; it makes the same module call and the same null check as get.
   */
  public static TitlesRepository provideTitlesRepository(
      Context context,
      ApiClientConfig apiClientConfig,
      CategoriesService categoriesService,
      ContentsService contentsService,
      GenreService genreService,
      CollectionsService collectionsService,
      AuthLocalSource authLocalSource,
      FavoritesService favoritesService,
      HistoryService historyService,
      EpisodesService episodesService,
      SearchService searchService,
      UserLocalSource userLocalSource,
      CategoriesLocalSource categoriesLocalSource) {
    return Preconditions.checkNotNullFromProvides(
        NetworkModule.INSTANCE.provideTitlesRepository(
            context,
            apiClientConfig,
            categoriesService,
            contentsService,
            genreService,
            collectionsService,
            authLocalSource,
            favoritesService,
            historyService,
            episodesService,
            searchService,
            userLocalSource,
            categoriesLocalSource));
  }
}
