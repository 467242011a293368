/*
 * Declares the hook Dagger calls to inject dependencies into a KinolentaFeedFragment.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.feed;

public interface KinolentaFeedFragment_GeneratedInjector {
  void injectKinolentaFeedFragment(KinolentaFeedFragment kinolentaFeedFragment);
}
