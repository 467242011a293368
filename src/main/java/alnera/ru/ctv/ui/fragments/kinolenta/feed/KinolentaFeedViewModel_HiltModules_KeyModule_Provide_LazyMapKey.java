/*
 * Stores the view model's fully qualified name as the key string, with a typed field keeping the
 * class referenced.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.feed;

public final class KinolentaFeedViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static KinolentaFeedViewModel keepFieldType;

  public static String lazyClassKeyName = "alnera.ru.ctv.ui.fragments.kinolenta.feed.KinolentaFeedViewModel";
}
