package alnera.ru.ctv.ui.fragments.epg;

/**
 * Keeps the view model type and its class name for the lazy class key map.
 */
public final class EpgChannelsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Keeps the view model type referenced so the class key name below stays valid.
   */
  static EpgChannelsViewModel keepFieldType;

  public static String lazyClassKeyName = "alnera.ru.ctv.ui.fragments.epg.EpgChannelsViewModel";
}
