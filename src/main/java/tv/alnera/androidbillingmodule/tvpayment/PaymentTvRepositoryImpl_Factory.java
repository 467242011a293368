/*
 * Builds PaymentTvRepositoryImpl for Dagger from three String providers. create stores the
 * providers, and each get call reads all three and passes them through newInstance to the
 * constructor, so every get yields a new repository.
 */
package tv.alnera.androidbillingmodule.tvpayment;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PaymentTvRepositoryImpl_Factory implements Factory<PaymentTvRepositoryImpl> {
  private final Provider<String> userAgentProvider;

  private final Provider<String> xLhdAgentProvider;

  private final Provider<String> mainDomainProvider;

  private PaymentTvRepositoryImpl_Factory(Provider<String> userAgentProvider,
      Provider<String> xLhdAgentProvider, Provider<String> mainDomainProvider) {
    this.userAgentProvider = userAgentProvider;
    this.xLhdAgentProvider = xLhdAgentProvider;
    this.mainDomainProvider = mainDomainProvider;
  }

  @Override
  public PaymentTvRepositoryImpl get() {
    // All three arguments are Strings, so the order userAgent, xLhdAgent, mainDomain must match
    // the constructor's parameter order; a swap would still compile and silently pass the wrong
    // value.
    return newInstance(userAgentProvider.get(), xLhdAgentProvider.get(), mainDomainProvider.get());
  }

  public static PaymentTvRepositoryImpl_Factory create(Provider<String> userAgentProvider,
      Provider<String> xLhdAgentProvider, Provider<String> mainDomainProvider) {
    return new PaymentTvRepositoryImpl_Factory(userAgentProvider, xLhdAgentProvider, mainDomainProvider);
  }

  public static PaymentTvRepositoryImpl newInstance(String userAgent, String xLhdAgent,
      String mainDomain) {
    return new PaymentTvRepositoryImpl(userAgent, xLhdAgent, mainDomain);
  }
}
