package alnera.ru.ctv.ui.more;

/**
 * A utility class to help refer to private Hilt classes in Java.
 */
public final class MoreViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MoreViewModel keepFieldType;

  /**
   * Has to match MoreViewModel's fully qualified name exactly.
   */
  public static String lazyClassKeyName = "alnera.ru.ctv.ui.more.MoreViewModel";
}
