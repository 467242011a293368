/*
 * Declares the hook Dagger calls to inject dependencies into a KinolentaGenresFragment.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.genres;

public interface KinolentaGenresFragment_GeneratedInjector {
  void injectKinolentaGenresFragment(KinolentaGenresFragment kinolentaGenresFragment);
}
