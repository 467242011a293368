package alnera.ru.ctv.ui.fragments.kinolenta.tv.catalog;

/**
 * Must stay equal to the ViewModel's fully qualified name for the key lookup to succeed.
 */
public final class KinolentaCatalogViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "alnera.ru.ctv.ui.fragments.kinolenta.tv.catalog.KinolentaCatalogViewModel";

  /**
   * Keeps a reference to the ViewModel type so that it is retained alongside its key name.
   */
  static KinolentaCatalogViewModel keepFieldType;
}
