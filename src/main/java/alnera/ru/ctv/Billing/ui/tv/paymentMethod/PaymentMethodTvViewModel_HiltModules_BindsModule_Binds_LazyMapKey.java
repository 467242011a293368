/*
 * Keeps the view model's fully qualified name as the string form of the BindsModule map key.
 */
package alnera.ru.ctv.Billing.ui.tv.paymentMethod;

public final class PaymentMethodTvViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Its type keeps a reference to the view model class.
   */
  static PaymentMethodTvViewModel keepFieldType;

  public static String lazyClassKeyName = "alnera.ru.ctv.Billing.ui.tv.paymentMethod.PaymentMethodTvViewModel";
}
