/*
 * Keeps the view model's class name as the string form of the KeyModule map key.
 */
package alnera.ru.ctv.Billing.ui.tv.paymentMethod;

public final class PaymentMethodTvViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Its type refers to the view model class.
   */
  static PaymentMethodTvViewModel keepFieldType;

  public static String lazyClassKeyName = "alnera.ru.ctv.Billing.ui.tv.paymentMethod.PaymentMethodTvViewModel";
}
