/*
 * Names EpisodesViewModel as a string for the lazy class key on BindsModule.binds.
 */
package com.ralvofen.kinolenta.ui.screens.episodes;

public final class EpisodesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.screens.episodes.EpisodesViewModel";

  static EpisodesViewModel keepFieldType;
}
