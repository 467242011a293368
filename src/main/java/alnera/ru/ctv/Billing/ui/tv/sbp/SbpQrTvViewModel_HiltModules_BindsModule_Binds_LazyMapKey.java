/*
 * Holds SbpQrTvViewModel's qualified name as the string for the BindsModule lazy key.
 */
package alnera.ru.ctv.Billing.ui.tv.sbp;

public final class SbpQrTvViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Its type refers to SbpQrTvViewModel.
   */
  static SbpQrTvViewModel keepFieldType;

  public static String lazyClassKeyName = "alnera.ru.ctv.Billing.ui.tv.sbp.SbpQrTvViewModel";
}
