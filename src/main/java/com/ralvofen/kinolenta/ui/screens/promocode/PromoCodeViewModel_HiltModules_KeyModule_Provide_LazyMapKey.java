/*
 * Holds PromoCodeViewModel's fully qualified name as the lazy map key for the KeyModule flag,
 * beside a typed field.
 */
package com.ralvofen.kinolenta.ui.screens.promocode;

public final class PromoCodeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("KotlinInternal")
  static PromoCodeViewModel keepFieldType;

  @SuppressWarnings("KotlinInternal")
  public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.screens.promocode.PromoCodeViewModel";
}
