/*
 * Declares the single method that injects members into a SbpQrTvFragment instance.
 */
package alnera.ru.ctv.Billing.ui.tv.sbp;

public interface SbpQrTvFragment_GeneratedInjector {
  void injectSbpQrTvFragment(SbpQrTvFragment sbpQrTvFragment);
}
