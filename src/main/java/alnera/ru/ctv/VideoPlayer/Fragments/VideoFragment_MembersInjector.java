/*
 * Sets the apiClient field of a VideoFragment from a provider: create wraps the provider, and
 * injectMembers asks it for one ApiClient on each call and passes that to injectApiClient.
 */
package alnera.ru.ctv.VideoPlayer.Fragments;

import dagger.MembersInjector;
import dagger.internal.Provider;

import alnera.ru.common.data.api.ApiClient;

public final class VideoFragment_MembersInjector implements MembersInjector<VideoFragment> {
  private final Provider<ApiClient> apiClientProvider;

  private VideoFragment_MembersInjector(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  public static MembersInjector<VideoFragment> create(Provider<ApiClient> apiClientProvider) {
    return new VideoFragment_MembersInjector(apiClientProvider);
  }

  @Override
  public void injectMembers(VideoFragment instance) {
    injectApiClient(instance, apiClientProvider.get());
  }

  public static void injectApiClient(VideoFragment instance, ApiClient apiClient) {
    // This is a direct field write, so apiClient cannot be private in VideoFragment, and anything
    // already in the field is overwritten.
    instance.apiClient = apiClient;
  }
}
