/*
 * Holds InfoBannerViewModel's fully qualified name as the string key for KeyModule's flag entry.
 */
package tv.alnera.banners.presentation.infoBannerActivity;

public final class InfoBannerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static InfoBannerViewModel keepFieldType;

  public static String lazyClassKeyName = "tv.alnera.banners.presentation.infoBannerActivity.InfoBannerViewModel";
}
