/*
 * References the view model type and keeps its fully qualified name as the map key string.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.genres;

public final class KinolentaGenresViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static KinolentaGenresViewModel keepFieldType;

  public static String lazyClassKeyName = "alnera.ru.ctv.ui.fragments.kinolenta.genres.KinolentaGenresViewModel";
}
