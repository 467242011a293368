/*
 * Class-name string and typed field for the KeyModule entry, matching the BindsModule counterpart.
 */
package com.ralvofen.kinolenta.ui.screens.wallet;

public final class WalletViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.screens.wallet.WalletViewModel";

  static WalletViewModel keepFieldType;
}
