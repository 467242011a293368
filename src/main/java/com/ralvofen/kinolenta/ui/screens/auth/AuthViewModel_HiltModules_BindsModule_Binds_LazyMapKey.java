/*
 * Holds the class-name string that serves as AuthViewModel's lazy map key for the BindsModule
 * binding.
 */
package com.ralvofen.kinolenta.ui.screens.auth;

public final class AuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AuthViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.screens.auth.AuthViewModel";
}
