/*
 * Hands out the Reporter from AppModule.provideReporter and takes no inputs. Each get call asks
 * the module again, so whether one Reporter is shared is decided by the module or by whatever
 * wraps this factory.
 */
package alnera.ru.ctv.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import alnera.ru.common.domain.statistic.Reporter;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideReporterFactory implements Factory<Reporter> {
  private final AppModule module;

  private AppModule_ProvideReporterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Reporter get() {
    return provideReporter(module);
  }

  public static AppModule_ProvideReporterFactory create(AppModule module) {
    return new AppModule_ProvideReporterFactory(module);
  }

  // Throws NullPointerException if the module yields null rather than returning it to the caller.
  public static Reporter provideReporter(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideReporter());
  }
}
