package alnera.ru.ctv.ui.fragments.viewmodels;

/**
 * Marker key name for ChannelListViewModel. It must equal the class's fully qualified name.
 */
public final class ChannelListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "alnera.ru.ctv.ui.fragments.viewmodels.ChannelListViewModel";

  /**
   * Keeps a reference to the ViewModel type so that it is retained alongside its key name.
   */
  static ChannelListViewModel keepFieldType;
}
