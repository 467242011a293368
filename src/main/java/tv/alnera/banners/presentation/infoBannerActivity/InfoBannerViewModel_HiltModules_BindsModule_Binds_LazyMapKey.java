/*
 * Holds InfoBannerViewModel's fully qualified name, the string that stands in for the class key of
 * BindsModule's binding.
 */
package tv.alnera.banners.presentation.infoBannerActivity;

public final class InfoBannerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static InfoBannerViewModel keepFieldType;

  public static String lazyClassKeyName = "tv.alnera.banners.presentation.infoBannerActivity.InfoBannerViewModel";
}
