/*
 * Supplies SendFeedbackUseCase instances to dependency injection from a single FeedbackRepository
 * provider. create stores that provider. get asks it for a repository and passes the result to
 * newInstance, which performs the construction.
 */
package alnera.ru.common.usecases.feedback;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.common.domain.repositories.FeedbackRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SendFeedbackUseCase_Factory implements Factory<SendFeedbackUseCase> {
  private final Provider<FeedbackRepository> feedbackRepositoryProvider;

  private SendFeedbackUseCase_Factory(Provider<FeedbackRepository> feedbackRepositoryProvider) {
    this.feedbackRepositoryProvider = feedbackRepositoryProvider;
  }

  @Override
  public SendFeedbackUseCase get() {
    // The provider is called anew on each request, and each call returns a newly constructed use
    // case.
    return newInstance(feedbackRepositoryProvider.get());
  }

  public static SendFeedbackUseCase_Factory create(
      Provider<FeedbackRepository> feedbackRepositoryProvider) {
    return new SendFeedbackUseCase_Factory(feedbackRepositoryProvider);
  }

  /**
   * Static, so the use case can be built from a repository directly, with no provider involved.
   */
  public static SendFeedbackUseCase newInstance(FeedbackRepository feedbackRepository) {
    return new SendFeedbackUseCase(feedbackRepository);
  }
}
