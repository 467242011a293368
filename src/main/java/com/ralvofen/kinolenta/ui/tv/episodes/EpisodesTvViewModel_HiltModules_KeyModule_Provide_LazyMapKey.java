/*
 * Same class-name string and typed field as the BindsModule counterpart, for the KeyModule entry.
 */
package com.ralvofen.kinolenta.ui.tv.episodes;

public final class EpisodesTvViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.tv.episodes.EpisodesTvViewModel";

  static EpisodesTvViewModel keepFieldType;
}
