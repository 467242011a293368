/*
 * Supplies a FingerPrintService by calling AuthorizeModule.provideFingerService with an ApiClient.
 * The module and an ApiClient provider are fixed by create. On each get the client is resolved and
 * handed to the static helper, which calls the module and verifies that the result is not null.
 */
package alnera.ru.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.api.ApiClient;
import alnera.ru.common.data.api.request.authorization.fingerprint.FingerPrintService;

public final class AuthorizeModule_ProvideFingerServiceFactory implements Factory<FingerPrintService> {
  private final AuthorizeModule module;

  private final Provider<ApiClient> apiClientProvider;

  private AuthorizeModule_ProvideFingerServiceFactory(AuthorizeModule module,
      Provider<ApiClient> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public FingerPrintService get() {
    // The client is fetched per request, so this factory holds no service instance between calls.
    return provideFingerService(module, apiClientProvider.get());
  }

  public static AuthorizeModule_ProvideFingerServiceFactory create(AuthorizeModule module,
      Provider<ApiClient> apiClientProvider) {
    return new AuthorizeModule_ProvideFingerServiceFactory(module, apiClientProvider);
  }

  public static FingerPrintService provideFingerService(AuthorizeModule instance,
      ApiClient apiClient) {
    // A null return from provideFingerService is reported as a NullPointerException rather than
    // passed on.
    return Preconditions.checkNotNullFromProvides(instance.provideFingerService(apiClient));
  }
}
