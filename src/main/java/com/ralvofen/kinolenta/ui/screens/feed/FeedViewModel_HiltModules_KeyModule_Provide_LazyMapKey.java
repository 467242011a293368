/*
 * Holds FeedViewModel's fully qualified class name as the string key for KeyModule's boolean map
 * entry.
 */
package com.ralvofen.kinolenta.ui.screens.feed;

public final class FeedViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.screens.feed.FeedViewModel"; static FeedViewModel keepFieldType;
}
