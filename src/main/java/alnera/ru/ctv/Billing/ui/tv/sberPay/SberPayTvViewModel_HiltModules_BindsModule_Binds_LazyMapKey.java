/*
 * Stores SberPayTvViewModel's qualified name as the string for the BindsModule lazy key.
 */
package alnera.ru.ctv.Billing.ui.tv.sberPay;

public final class SberPayTvViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Its type refers to SberPayTvViewModel.
   */
  static SberPayTvViewModel keepFieldType;

  public static String lazyClassKeyName = "alnera.ru.ctv.Billing.ui.tv.sberPay.SberPayTvViewModel";
}
