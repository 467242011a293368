/*
 * Lets a component inject dependencies into a KinolentaSeriesFragment instance.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.series;

public interface KinolentaSeriesFragment_GeneratedInjector {
  void injectKinolentaSeriesFragment(KinolentaSeriesFragment fragment);
}
