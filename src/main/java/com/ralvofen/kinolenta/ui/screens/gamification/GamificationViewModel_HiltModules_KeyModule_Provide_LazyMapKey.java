/*
 * Holds GamificationViewModel's fully qualified class name as the string key for KeyModule's
 * boolean map entry.
 */
package com.ralvofen.kinolenta.ui.screens.gamification;

public final class GamificationViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.screens.gamification.GamificationViewModel"; static GamificationViewModel keepFieldType;
}
