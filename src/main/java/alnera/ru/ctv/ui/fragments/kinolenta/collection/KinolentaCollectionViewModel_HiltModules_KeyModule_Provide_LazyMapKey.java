package alnera.ru.ctv.ui.fragments.kinolenta.collection;

/**
 * Keeps the view model type and its class name for the lazy class key map.
 */
public final class KinolentaCollectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static KinolentaCollectionViewModel keepFieldType;

  /**
   * Must match the binds key name so both map entries point to the same class.
   */
  public static String lazyClassKeyName = "alnera.ru.ctv.ui.fragments.kinolenta.collection.KinolentaCollectionViewModel";
}
