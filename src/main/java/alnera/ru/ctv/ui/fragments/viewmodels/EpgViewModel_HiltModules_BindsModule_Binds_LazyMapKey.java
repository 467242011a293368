package alnera.ru.ctv.ui.fragments.viewmodels;

/**
 * Must equal EpgViewModel's fully qualified name so the binding resolves.
 */
public final class EpgViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "alnera.ru.ctv.ui.fragments.viewmodels.EpgViewModel";

  /**
   * Keeps a reference to the ViewModel type so that it is retained alongside its key name.
   */
  static EpgViewModel keepFieldType;
}
