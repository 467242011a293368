/*
 * Stores SberPayTvViewModel's qualified name as the string for the KeyModule lazy key.
 */
package alnera.ru.ctv.Billing.ui.tv.sberPay;

public final class SberPayTvViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Its type refers to SberPayTvViewModel.
   */
  static SberPayTvViewModel keepFieldType;

  public static String lazyClassKeyName = "alnera.ru.ctv.Billing.ui.tv.sberPay.SberPayTvViewModel";
}
