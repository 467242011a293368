/*
 * Keeps the view model type referenced and holds its fully qualified name as the map key string.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.feed;

public final class KinolentaFeedViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static KinolentaFeedViewModel keepFieldType;

  public static String lazyClassKeyName = "alnera.ru.ctv.ui.fragments.kinolenta.feed.KinolentaFeedViewModel";
}
