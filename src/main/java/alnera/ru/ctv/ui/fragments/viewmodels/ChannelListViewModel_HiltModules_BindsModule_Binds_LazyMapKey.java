package alnera.ru.ctv.ui.fragments.viewmodels;

/**
 * The key name must match ChannelListViewModel's fully qualified class name for the binding
 * lookup.
 */
public final class ChannelListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "alnera.ru.ctv.ui.fragments.viewmodels.ChannelListViewModel";

  /**
   * Keeps a reference to the ViewModel type so that it is retained alongside its key name.
   */
  static ChannelListViewModel keepFieldType;
}
