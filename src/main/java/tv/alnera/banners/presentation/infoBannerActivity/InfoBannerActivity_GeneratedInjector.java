/*
 * Declares the hook through which the dependency graph injects InfoBannerActivity's fields.
 */
package tv.alnera.banners.presentation.infoBannerActivity;

public interface InfoBannerActivity_GeneratedInjector {
  void injectInfoBannerActivity(InfoBannerActivity infoBannerActivity);
}
