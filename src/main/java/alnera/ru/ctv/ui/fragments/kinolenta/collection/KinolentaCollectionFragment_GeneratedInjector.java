/*
 * Lets the Hilt component inject the fields of a KinolentaCollectionFragment.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.collection;

public interface KinolentaCollectionFragment_GeneratedInjector {
  void injectKinolentaCollectionFragment(KinolentaCollectionFragment kinolentaCollectionFragment);
}
