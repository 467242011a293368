/*
 * Fills the dailyEpgUseCase field of an EpgChannelsFragment from a Dagger provider. create only
 * stores the provider. injectMembers asks the provider for a value each time it runs and passes it
 * to the static setter, which other code can also call directly with a value it already holds.
 */
package alnera.ru.ctv.ui.fragments.epg;

import dagger.MembersInjector;
import dagger.internal.Provider;

import alnera.ru.common.domain.usecases.epg.CurrentToDailyEpgUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EpgChannelsFragment_MembersInjector implements MembersInjector<EpgChannelsFragment> {
  private final Provider<CurrentToDailyEpgUseCase> dailyEpgUseCaseProvider;

  private EpgChannelsFragment_MembersInjector(
      Provider<CurrentToDailyEpgUseCase> dailyEpgUseCaseProvider) {
    this.dailyEpgUseCaseProvider = dailyEpgUseCaseProvider;
  }

  public static MembersInjector<EpgChannelsFragment> create(
      Provider<CurrentToDailyEpgUseCase> dailyEpgUseCaseProvider) {
    return new EpgChannelsFragment_MembersInjector(dailyEpgUseCaseProvider);
  }

  @Override
  public void injectMembers(EpgChannelsFragment instance) {
    injectDailyEpgUseCase(instance, dailyEpgUseCaseProvider.get());
  }

  public static void injectDailyEpgUseCase(EpgChannelsFragment instance,
      CurrentToDailyEpgUseCase dailyEpgUseCase) {
    // The field is written directly, so it must stay visible to this package, and the value is not
    // checked for null.
    instance.dailyEpgUseCase = dailyEpgUseCase;
  }
}
