package alnera.ru.ctv.ui.fragments.kinolenta.collection;

/**
 * Keeps the view model type and its class name for the lazy class key map.
 */
public final class KinolentaCollectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Keeps the view model type referenced so this class name string stays valid.
   */
  static KinolentaCollectionViewModel keepFieldType;

  public static String lazyClassKeyName = "alnera.ru.ctv.ui.fragments.kinolenta.collection.KinolentaCollectionViewModel";
}
