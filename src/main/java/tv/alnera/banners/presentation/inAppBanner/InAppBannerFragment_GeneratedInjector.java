/*
 * Declares the single method that performs field injection on an InAppBannerFragment.
 */
package tv.alnera.banners.presentation.inAppBanner;

public interface InAppBannerFragment_GeneratedInjector {
  void injectInAppBannerFragment(InAppBannerFragment inAppBannerFragment);
}
