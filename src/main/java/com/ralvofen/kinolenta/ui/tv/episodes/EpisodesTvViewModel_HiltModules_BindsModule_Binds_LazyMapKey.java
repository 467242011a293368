/*
 * Supplies the class-name string used as the BindsModule map key, plus an unassigned
 * EpisodesTvViewModel field.
 */
package com.ralvofen.kinolenta.ui.tv.episodes;

public final class EpisodesTvViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.tv.episodes.EpisodesTvViewModel";

  static EpisodesTvViewModel keepFieldType;
}
