/*
 * Declares the hook Dagger calls to inject dependencies into a KinolentaEpisodesFragment.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.episodes;

public interface KinolentaEpisodesFragment_GeneratedInjector {
  void injectKinolentaEpisodesFragment(KinolentaEpisodesFragment kinolentaEpisodesFragment);
}
