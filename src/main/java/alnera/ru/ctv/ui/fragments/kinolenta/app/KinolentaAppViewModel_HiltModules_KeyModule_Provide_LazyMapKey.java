package alnera.ru.ctv.ui.fragments.kinolenta.app;

/**
 * Keeps the view model type and its class name for the lazy class key map.
 */
public final class KinolentaAppViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static KinolentaAppViewModel keepFieldType;

  /**
   * Keeps the same class name as the binds key so both map entries match.
   */
  public static String lazyClassKeyName = "alnera.ru.ctv.ui.fragments.kinolenta.app.KinolentaAppViewModel";
}
