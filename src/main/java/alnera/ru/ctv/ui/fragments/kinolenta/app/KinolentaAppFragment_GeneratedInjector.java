/*
 * Lets the Hilt component inject the fields of a KinolentaAppFragment.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.app;

public interface KinolentaAppFragment_GeneratedInjector {
  void injectKinolentaAppFragment(KinolentaAppFragment kinolentaAppFragment);
}
