/*
 * Holds the class-name string used as the lazy map key for BindsModule's entry.
 */
package tv.alnera.banners.presentation.inAppBanner;

public final class InAppBannerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static InAppBannerViewModel keepFieldType;

  public static String lazyClassKeyName = "tv.alnera.banners.presentation.inAppBanner.InAppBannerViewModel";
}
