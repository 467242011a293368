/*
 * Dagger factory that builds an XTokenUseCase from a single XTokenRepository provider: create
 * stores the provider, and each get call reads it and passes the result to newInstance.
 */
package alnera.ru.di.usecase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.di.repository.XTokenRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class XTokenUseCase_Factory implements Factory<XTokenUseCase> {
  private final Provider<XTokenRepository> xTokenRepositoryProvider;

  private XTokenUseCase_Factory(Provider<XTokenRepository> xTokenRepositoryProvider) {
    this.xTokenRepositoryProvider = xTokenRepositoryProvider;
  }

  @Override
  public XTokenUseCase get() {
    // Asks the provider again on every call, so each get returns a new use case.
    return newInstance(xTokenRepositoryProvider.get());
  }

  public static XTokenUseCase_Factory create(
      Provider<XTokenRepository> xTokenRepositoryProvider) {
    return new XTokenUseCase_Factory(xTokenRepositoryProvider);
  }

  public static XTokenUseCase newInstance(XTokenRepository xTokenRepository) {
    return new XTokenUseCase(xTokenRepository);
  }
}
