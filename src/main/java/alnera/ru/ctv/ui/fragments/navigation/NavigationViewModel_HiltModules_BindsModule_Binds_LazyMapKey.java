package alnera.ru.ctv.ui.fragments.navigation;

/**
 * This string must equal the ViewModel's fully qualified class name.
 */
public final class NavigationViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "alnera.ru.ctv.ui.fragments.navigation.NavigationViewModel";

  /**
   * Keeps a reference to the ViewModel type so that it is retained alongside its key name.
   */
  static NavigationViewModel keepFieldType;
}
