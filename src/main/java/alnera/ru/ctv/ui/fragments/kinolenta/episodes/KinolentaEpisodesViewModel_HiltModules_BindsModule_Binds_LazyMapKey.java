/*
 * Keeps the view model type referenced through a typed field and records its fully qualified name
 * as the map key string.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.episodes;

public final class KinolentaEpisodesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static KinolentaEpisodesViewModel keepFieldType;

  public static String lazyClassKeyName = "alnera.ru.ctv.ui.fragments.kinolenta.episodes.KinolentaEpisodesViewModel";
}
