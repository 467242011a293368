/*
 * Declares the one method that injects members into a SberPayTvFragment instance.
 */
package alnera.ru.ctv.Billing.ui.tv.sberPay;

public interface SberPayTvFragment_GeneratedInjector {
  void injectSberPayTvFragment(SberPayTvFragment sberPayTvFragment);
}
