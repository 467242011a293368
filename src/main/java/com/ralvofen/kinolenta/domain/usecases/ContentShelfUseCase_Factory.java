/*
 * Creates ContentShelfUseCase objects whose only dependency is a CollectionsContentUseCase, so
 * every get first asks that provider for a collections use case and then wraps it through
 * newInstance.
 */
package com.ralvofen.kinolenta.domain.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContentShelfUseCase_Factory implements Factory<ContentShelfUseCase> {
  private final Provider<CollectionsContentUseCase> collectionsContentUseCaseProvider;

  private ContentShelfUseCase_Factory(
      Provider<CollectionsContentUseCase> collectionsContentUseCaseProvider) {
    this.collectionsContentUseCaseProvider = collectionsContentUseCaseProvider;
  }

  /**
   * The collections use case is fetched anew on each call rather than cached in this factory.
   */
  @Override
  public ContentShelfUseCase get() {
    return newInstance(collectionsContentUseCaseProvider.get());
  }

  public static ContentShelfUseCase_Factory create(
      Provider<CollectionsContentUseCase> collectionsContentUseCaseProvider) {
    return new ContentShelfUseCase_Factory(collectionsContentUseCaseProvider);
  }

  public static ContentShelfUseCase newInstance(
      CollectionsContentUseCase collectionsContentUseCase) {
    return new ContentShelfUseCase(collectionsContentUseCase);
  }
}
