/*
 * Keeps SettingsViewModel's qualified class name as a string key, with a static field of that
 * type.
 */
package alnera.ru.ctv.ui.fragments.viewmodels;

public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "alnera.ru.ctv.ui.fragments.viewmodels.SettingsViewModel";

  static SettingsViewModel keepFieldType;
}
