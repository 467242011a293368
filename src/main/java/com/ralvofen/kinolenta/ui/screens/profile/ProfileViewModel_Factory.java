/*
 * Builds ProfileViewModel instances from nine stored providers. create wraps the providers, and
 * each get() call pulls one value from every provider and passes them to newInstance, which calls
 * the view model constructor. The factory keeps only the providers and never caches a view model,
 * so every get() returns a new ProfileViewModel.
 */
package com.ralvofen.kinolenta.ui.screens.profile;

import com.ralvofen.kinolenta.di.AppConfig;
import com.ralvofen.kinolenta.domain.repositories.LinksRepository;
import com.ralvofen.kinolenta.domain.repositories.SubscriptionsRepository;
import com.ralvofen.kinolenta.domain.repositories.UserRepository;
import com.ralvofen.kinolenta.domain.usecases.CancelSubscriptionUseCase;
import com.ralvofen.kinolenta.domain.usecases.FormStringForSignedEmailUseCase;
import com.ralvofen.kinolenta.domain.usecases.GetSubscriptionsUseCase;
import com.ralvofen.kinolenta.domain.usecases.LogoutUseCase;
import com.ralvofen.kinolenta.domain.usecases.SendProfileEventUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  // Providers are stored instead of their values, so nothing is fetched until get() runs. There is
  // one final field for each ProfileViewModel constructor argument.
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

  private final Provider<LinksRepository> linksRepositoryProvider;

  private final Provider<GetSubscriptionsUseCase> getSubscriptionsUseCaseProvider;

  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<CancelSubscriptionUseCase> cancelSubscriptionUseCaseProvider;

  private final Provider<SendProfileEventUseCase> sendProfileEventUseCaseProvider;

  private final Provider<FormStringForSignedEmailUseCase> formStringForSignedEmailUseCaseProvider;

  private final Provider<AppConfig> appConfigProvider;

  // Private, so instances come only from create. The providers are stored as given with no null
  // checks, so a null provider shows up only as a NullPointerException on the first get().
  private ProfileViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<LinksRepository> linksRepositoryProvider,
      Provider<GetSubscriptionsUseCase> getSubscriptionsUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<CancelSubscriptionUseCase> cancelSubscriptionUseCaseProvider,
      Provider<SendProfileEventUseCase> sendProfileEventUseCaseProvider,
      Provider<FormStringForSignedEmailUseCase> formStringForSignedEmailUseCaseProvider,
      Provider<AppConfig> appConfigProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.subscriptionsRepositoryProvider = subscriptionsRepositoryProvider;
    this.linksRepositoryProvider = linksRepositoryProvider;
    this.getSubscriptionsUseCaseProvider = getSubscriptionsUseCaseProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.cancelSubscriptionUseCaseProvider = cancelSubscriptionUseCaseProvider;
    this.sendProfileEventUseCaseProvider = sendProfileEventUseCaseProvider;
    this.formStringForSignedEmailUseCaseProvider = formStringForSignedEmailUseCaseProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Java evaluates arguments left to right, so the providers are asked in parameter order, user
    // repository first and app config last. If one provider throws, the later ones are not called
    // and no view model is built. Whether two calls share the same UserRepository depends on how
    // that provider is scoped, not on this factory.
    return newInstance(userRepositoryProvider.get(), subscriptionsRepositoryProvider.get(), linksRepositoryProvider.get(), getSubscriptionsUseCaseProvider.get(), logoutUseCaseProvider.get(), cancelSubscriptionUseCaseProvider.get(), sendProfileEventUseCaseProvider.get(), formStringForSignedEmailUseCaseProvider.get(), appConfigProvider.get());
  }

  // The static entry point that wraps the nine providers. Each parameter has a distinct Provider
  // type, so a swapped argument fails to compile.
  public static ProfileViewModel_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<LinksRepository> linksRepositoryProvider,
      Provider<GetSubscriptionsUseCase> getSubscriptionsUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<CancelSubscriptionUseCase> cancelSubscriptionUseCaseProvider,
      Provider<SendProfileEventUseCase> sendProfileEventUseCaseProvider,
      Provider<FormStringForSignedEmailUseCase> formStringForSignedEmailUseCaseProvider,
      Provider<AppConfig> appConfigProvider) {
    return new ProfileViewModel_Factory(userRepositoryProvider, subscriptionsRepositoryProvider, linksRepositoryProvider, getSubscriptionsUseCaseProvider, logoutUseCaseProvider, cancelSubscriptionUseCaseProvider, sendProfileEventUseCaseProvider, formStringForSignedEmailUseCaseProvider, appConfigProvider);
  }

  // Builds a view model from already resolved dependencies, with no provider lookups. get()
  // delegates here, so any change to ProfileViewModel's constructor must be mirrored in this
  // parameter list and in get().
  public static ProfileViewModel newInstance(UserRepository userRepository,
      SubscriptionsRepository subscriptionsRepository, LinksRepository linksRepository,
      GetSubscriptionsUseCase getSubscriptionsUseCase, LogoutUseCase logoutUseCase,
      CancelSubscriptionUseCase cancelSubscriptionUseCase,
      SendProfileEventUseCase sendProfileEventUseCase,
      FormStringForSignedEmailUseCase formStringForSignedEmailUseCase, AppConfig appConfig) {
    return new ProfileViewModel(userRepository, subscriptionsRepository, linksRepository, getSubscriptionsUseCase, logoutUseCase, cancelSubscriptionUseCase, sendProfileEventUseCase, formStringForSignedEmailUseCase, appConfig);
  }
}
