package alnera.ru.ctv.ui.fragments.viewmodels;

/**
 * A utility class to help refer to private Hilt classes in Java.
 */
public final class VideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static VideoViewModel keepFieldType;

  /**
   * Must equal the fully qualified name of VideoViewModel, or the lazy map lookup misses.
   */
  public static String lazyClassKeyName = "alnera.ru.ctv.ui.fragments.viewmodels.VideoViewModel";
}
