/*
 * Keeps SidebarViewModel's qualified class name as a string key, with a static field of that type.
 */
package alnera.ru.ctv.ui.fragments.viewmodels;

public final class SidebarViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "alnera.ru.ctv.ui.fragments.viewmodels.SidebarViewModel";

  static SidebarViewModel keepFieldType;
}
