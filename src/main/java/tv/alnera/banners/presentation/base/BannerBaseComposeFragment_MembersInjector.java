/*
 * Fills the bannerColors and themeMode fields of a BannerBaseComposeFragment. create stores one
 * provider per field, and injectMembers reads each provider and passes the value to the static
 * per-field injectors. Those injectors assign the fields directly, so the fields must stay visible
 * within this package.
 */
package tv.alnera.banners.presentation.base;

import dagger.MembersInjector;
import dagger.internal.Provider;

import javax.inject.Named;

import kotlinx.coroutines.flow.Flow;

import tv.alnera.banners.presentation.theme.BannerColors;
import tv.alnera.banners.presentation.theme.BannerThemeMode;

public final class BannerBaseComposeFragment_MembersInjector implements MembersInjector<BannerBaseComposeFragment> {
  private final Provider<BannerColors> bannerColorsProvider;

  private final Provider<Flow<BannerThemeMode>> themeModeProvider;

  private BannerBaseComposeFragment_MembersInjector(Provider<BannerColors> bannerColorsProvider,
      Provider<Flow<BannerThemeMode>> themeModeProvider) {
    this.bannerColorsProvider = bannerColorsProvider;
    this.themeModeProvider = themeModeProvider;
  }

  public static MembersInjector<BannerBaseComposeFragment> create(
      Provider<BannerColors> bannerColorsProvider,
      Provider<Flow<BannerThemeMode>> themeModeProvider) {
    return new BannerBaseComposeFragment_MembersInjector(bannerColorsProvider, themeModeProvider);
  }

  @Override
  public void injectMembers(BannerBaseComposeFragment instance) {
    // Colors are assigned before the theme-mode flow, and each call to injectMembers pulls new
    // values from both providers.
    injectBannerColors(instance, bannerColorsProvider.get());
    injectThemeMode(instance, themeModeProvider.get());
  }

  public static void injectBannerColors(BannerBaseComposeFragment instance,
      BannerColors bannerColors) {
    instance.bannerColors = bannerColors;
  }

  /**
   * The qualifier selects which Flow<BannerThemeMode> binding feeds this field, so it must match
   * the name used where that flow is provided.
   */
  @Named("BannerThemeMode")
  public static void injectThemeMode(BannerBaseComposeFragment instance,
      Flow<BannerThemeMode> themeMode) {
    instance.themeMode = themeMode;
  }
}
