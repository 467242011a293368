/*
 * Holds FeedViewModel's fully qualified class name as the string key for BindsModule's lazy
 * class-keyed entry.
 */
package com.ralvofen.kinolenta.ui.screens.feed;

public final class FeedViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.screens.feed.FeedViewModel"; static FeedViewModel keepFieldType;
}
