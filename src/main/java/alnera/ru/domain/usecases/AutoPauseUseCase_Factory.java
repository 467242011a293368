/*
 * Dagger factory that builds an AutoPauseUseCase from one AutoPauseRepository provider; create
 * stores the provider, and get reads it before newInstance runs the constructor.
 */
package alnera.ru.domain.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.domain.repositories.AutoPauseRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AutoPauseUseCase_Factory implements Factory<AutoPauseUseCase> {
  private final Provider<AutoPauseRepository> autoPauseRepositoryProvider;

  private AutoPauseUseCase_Factory(Provider<AutoPauseRepository> autoPauseRepositoryProvider) {
    this.autoPauseRepositoryProvider = autoPauseRepositoryProvider;
  }

  @Override
  public AutoPauseUseCase get() {
    // Reads the provider on each call, so every get yields a new use case around whatever
    // repository the provider returns.
    return newInstance(autoPauseRepositoryProvider.get());
  }

  public static AutoPauseUseCase_Factory create(
      Provider<AutoPauseRepository> autoPauseRepositoryProvider) {
    return new AutoPauseUseCase_Factory(autoPauseRepositoryProvider);
  }

  public static AutoPauseUseCase newInstance(AutoPauseRepository autoPauseRepository) {
    return new AutoPauseUseCase(autoPauseRepository);
  }
}
