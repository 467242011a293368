package alnera.ru.ctv.ui.fragments.navigation;

public final class NavigationViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Key name for the marker entry. It must stay identical to the ViewModel's fully qualified name.
   */
  public static String lazyClassKeyName = "alnera.ru.ctv.ui.fragments.navigation.NavigationViewModel";

  /**
   * Keeps a reference to the ViewModel type so that it is retained alongside its key name.
   */
  static NavigationViewModel keepFieldType;
}
