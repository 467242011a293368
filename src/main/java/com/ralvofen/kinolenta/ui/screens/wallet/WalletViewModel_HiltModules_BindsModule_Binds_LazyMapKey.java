/*
 * Supplies the class-name string used as the BindsModule map key, plus an unassigned
 * WalletViewModel field.
 */
package com.ralvofen.kinolenta.ui.screens.wallet;

public final class WalletViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.screens.wallet.WalletViewModel";

  static WalletViewModel keepFieldType;
}
