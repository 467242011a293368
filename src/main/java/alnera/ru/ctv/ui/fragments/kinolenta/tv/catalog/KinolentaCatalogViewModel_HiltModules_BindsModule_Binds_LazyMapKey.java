package alnera.ru.ctv.ui.fragments.kinolenta.tv.catalog;

/**
 * The key name must match the ViewModel's fully qualified class name, or the lazy lookup misses.
 */
public final class KinolentaCatalogViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "alnera.ru.ctv.ui.fragments.kinolenta.tv.catalog.KinolentaCatalogViewModel";

  /**
   * Keeps a reference to the ViewModel type so that it is retained alongside its key name.
   */
  static KinolentaCatalogViewModel keepFieldType;
}
