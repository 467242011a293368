/*
 * Renders one banner ad in a BannerLayout and forwards user actions to a BannerListener2. bind
 * fills in the layout's text and age label, wires the image click, image touch and close button,
 * sets up ad choices, and only then reports the banner as shown. The lifecycle methods do nothing.
 * A touch on the image swaps in the Clock that the next click uses to build its click parameters.
 */
package com.my.target;

import android.content.Context;
import android.view.View;

public class BannerPresenter implements BannerView {
    private final BannerLayout banner;
    private final BannerView.BannerListener2 listener;
    /**
     * Package-visible and replaced by the TouchHandler callback on each image touch, so a click
     * reads the clock from the touch that came before it.
     */
    Clock clock = Clock.create();
    private AdChoicesHelper adChoicesHelper;
    BannerPresenter(BannerLayout bannerLayout,
                    BannerView.BannerListener2 bannerListener) {
        this.banner = bannerLayout;
        this.listener = bannerListener;
    }
    public static BannerPresenter create(Context context,
                                         BannerView.BannerListener2 bannerListener) {
        return new BannerPresenter(new BannerLayout(context), bannerListener);
    }

    @Override
    public View getCloseButton() {
        return banner.getCloseButton();
    }
    @Override
    public View getView() {
        return banner;
    }

    public void bind(BannerAd2 bannerAd) {
        banner.setData(bannerAd.getTitle(), bannerAd.getDescription(), bannerAd.getCtaText());
        banner.setAgeRestrictions(bannerAd.getAgeRestrictions());
        banner.getImageView().setOnClickListener(v -> {
            Stat stat = bannerAd.getStat();
            // Click parameters are built only when the ad's stat is enabled; otherwise an empty
            // set goes out with the click.
            ClickParams factory = stat.isEnabled()
                    ? ClickParamsFactory.create(8, clock)
                    : EmptyClickParams.create();
            listener.onBannerClick(
                    bannerAd, null, 1, ClickMessageFactory.create(factory), v.getContext()
            );
        });
        banner.getImageView().setOnTouchListener(new TouchHandler(value -> clock = value));
        banner.getCloseButton().setOnClickListener(v -> listener.onCloseClick(bannerAd));
        setupAdChoices(bannerAd);
        listener.onBannerShown(bannerAd, banner);
    }
    @Override
    public void pause() {}
    @Override
    public void resume() {}
    @Override
    public void stop() {}
    @Override
    public void destroy() {}
    void openAdChoices(Context context, final AdItem adItem) {
        // A helper that is already showing absorbs the tap. Without a helper, because the item had
        // no ad choices data, the item's link is opened instead.
        if (adChoicesHelper != null && adChoicesHelper.isShowing()) {
            return;
        }
        if (adChoicesHelper == null) {
            LinkOpener.open(adItem.getLink(), context);
        } else {
            adChoicesHelper.open(context);
        }
    }
    private void setupAdChoices(final PromoCard promoCard) {
        final AdItem adItem = promoCard.getAdItem();
        if (adItem == null) return;
        banner.setAdChoices(adItem, adView -> BannerPresenter.this.openAdChoices(adView.getContext(), adItem));
        if (adItem.getAdChoices() != null) {
            AdChoicesSettings settings = new AdChoicesSettings();
            adChoicesHelper = AdChoicesHelper.create(adItem, settings);
            adChoicesHelper.setOnClick(() -> BannerPresenter.this.listener.onAdChoicesClick(promoCard));
        } else {
            adChoicesHelper = null;
        }
    }
}
