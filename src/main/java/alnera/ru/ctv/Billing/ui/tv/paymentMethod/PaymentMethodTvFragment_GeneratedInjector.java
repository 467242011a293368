/*
 * Declares the one method through which a PaymentMethodTvFragment instance receives its injected
 * members.
 */
package alnera.ru.ctv.Billing.ui.tv.paymentMethod;

public interface PaymentMethodTvFragment_GeneratedInjector {
  void injectPaymentMethodTvFragment(PaymentMethodTvFragment paymentMethodTvFragment);
}
