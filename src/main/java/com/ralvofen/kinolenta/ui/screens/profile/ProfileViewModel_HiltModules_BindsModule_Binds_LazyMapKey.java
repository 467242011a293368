/*
 * Holds ProfileViewModel's fully qualified name as the lazy map key for the BindsModule binding,
 * beside a typed field.
 */
package com.ralvofen.kinolenta.ui.screens.profile;

public final class ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("KotlinInternal")
  static ProfileViewModel keepFieldType;

  @SuppressWarnings("KotlinInternal")
  public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.screens.profile.ProfileViewModel";
}
