package alnera.ru.ctv.ui.fragments.viewmodels;

/**
 * Marker key for EpgViewModel. Keep it identical to the class's fully qualified name.
 */
public final class EpgViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "alnera.ru.ctv.ui.fragments.viewmodels.EpgViewModel";

  /**
   * Keeps a reference to the ViewModel type so that it is retained alongside its key name.
   */
  static EpgViewModel keepFieldType;
}
