/*
 * Holds MainViewModel's fully qualified class name as a string key, plus a static field of that
 * type.
 */
package alnera.ru.ctv.ui.fragments.viewmodels;

public final class MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "alnera.ru.ctv.ui.fragments.viewmodels.MainViewModel";

  static MainViewModel keepFieldType;
}
