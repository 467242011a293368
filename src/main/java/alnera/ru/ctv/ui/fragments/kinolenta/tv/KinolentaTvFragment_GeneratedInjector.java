/*
 * Lets a component inject dependencies into a KinolentaTvFragment instance.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.tv;

public interface KinolentaTvFragment_GeneratedInjector {
  void injectKinolentaTvFragment(KinolentaTvFragment fragment);
}
