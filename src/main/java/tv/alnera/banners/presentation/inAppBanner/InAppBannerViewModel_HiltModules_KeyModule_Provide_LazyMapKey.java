/*
 * Holds the class-name string that keys KeyModule's flag entry, matching BindsModule's key.
 */
package tv.alnera.banners.presentation.inAppBanner;

public final class InAppBannerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static InAppBannerViewModel keepFieldType;

  public static String lazyClassKeyName = "tv.alnera.banners.presentation.inAppBanner.InAppBannerViewModel";
}
