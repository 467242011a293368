/*
 * Holds the view model's fully qualified name as its map key string, plus a field that references
 * the type.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.genres;

public final class KinolentaGenresViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static KinolentaGenresViewModel keepFieldType;

  public static String lazyClassKeyName = "alnera.ru.ctv.ui.fragments.kinolenta.genres.KinolentaGenresViewModel";
}
