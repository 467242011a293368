/*
 * Fills an InfoBannerActivity's two injected fields, its banner colours and a flow of theme modes,
 * from providers held since creation. create wraps the two providers, and injectMembers then pulls
 * one value from each. It hands those values to the static setters, which assign the activity's
 * fields directly, so those fields cannot be private.
 */
package tv.alnera.banners.presentation.infoBannerActivity;

import dagger.MembersInjector;
import dagger.internal.Provider;

import javax.inject.Named;

import kotlinx.coroutines.flow.Flow;

import tv.alnera.banners.presentation.theme.BannerColors;
import tv.alnera.banners.presentation.theme.BannerThemeMode;

public final class InfoBannerActivity_MembersInjector implements MembersInjector<InfoBannerActivity> {
  private final Provider<BannerColors> bannerColorsProvider;

  private final Provider<Flow<BannerThemeMode>> themeModeProvider;

  private InfoBannerActivity_MembersInjector(Provider<BannerColors> bannerColorsProvider,
      Provider<Flow<BannerThemeMode>> themeModeProvider) {
    this.bannerColorsProvider = bannerColorsProvider;
    this.themeModeProvider = themeModeProvider;
  }

  @Override
  public void injectMembers(InfoBannerActivity instance) {
    // Colours are set before the theme-mode flow, and each injection calls get once on each
    // provider.
    injectBannerColors(instance, bannerColorsProvider.get());
    injectThemeMode(instance, themeModeProvider.get());
  }

  public static MembersInjector<InfoBannerActivity> create(
      Provider<BannerColors> bannerColorsProvider, Provider<Flow<BannerThemeMode>> themeModeProvider) {
    return new InfoBannerActivity_MembersInjector(bannerColorsProvider, themeModeProvider);
  }

  public static void injectBannerColors(InfoBannerActivity instance, BannerColors bannerColors) {
    instance.bannerColors = bannerColors;
  }

  /**
   * The qualifier ties this setter to the Flow binding named BannerThemeMode rather than to any
   * other Flow of that type.
   */
  @Named("BannerThemeMode")
  public static void injectThemeMode(InfoBannerActivity instance, Flow<BannerThemeMode> themeMode) {
    instance.themeMode = themeMode;
  }
}
