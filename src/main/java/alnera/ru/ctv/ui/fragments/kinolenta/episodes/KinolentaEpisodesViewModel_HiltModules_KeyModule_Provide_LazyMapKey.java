/*
 * Records the view model's fully qualified name as the key string and keeps a typed reference to
 * the view model type.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.episodes;

public final class KinolentaEpisodesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static KinolentaEpisodesViewModel keepFieldType;

  public static String lazyClassKeyName = "alnera.ru.ctv.ui.fragments.kinolenta.episodes.KinolentaEpisodesViewModel";
}
