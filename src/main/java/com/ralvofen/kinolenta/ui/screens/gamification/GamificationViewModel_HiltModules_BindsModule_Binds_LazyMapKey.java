/*
 * Holds GamificationViewModel's fully qualified class name as the string key for BindsModule's
 * lazy class-keyed map entry.
 */
package com.ralvofen.kinolenta.ui.screens.gamification;

public final class GamificationViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.screens.gamification.GamificationViewModel"; static GamificationViewModel keepFieldType;
}
