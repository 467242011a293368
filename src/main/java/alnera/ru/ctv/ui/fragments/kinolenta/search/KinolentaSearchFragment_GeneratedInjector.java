/*
 * Lets a component inject dependencies into a KinolentaSearchFragment instance.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.search;

public interface KinolentaSearchFragment_GeneratedInjector {
  void injectKinolentaSearchFragment(KinolentaSearchFragment fragment);
}
