/*
 * Banner model that adds text, a rating and an enabled flag to BaseBanner.
 */
package com.my.target;

public class TextBanner extends BaseBanner {

    private String text;
    private float rating;
    private boolean enabled;

    /**
     * Construction goes through create or createFrom, and both pass the config on to BaseBanner.
     */
    private TextBanner(BannerConfig bannerConfig) {
        super(bannerConfig);
    }

    public static TextBanner create(BannerConfig bannerConfig) {
        return new TextBanner(bannerConfig);
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getText() {
        return text;
    }

    public float getRating() {
        return rating;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Copies the config, title, text, stats and extra from the card; rating and enabled keep their
     * defaults of 0 and false.
     */
    public static TextBanner createFrom(CardData cardData) {
        TextBanner cardBanner = TextBanner.create(cardData.getConfig());
        cardBanner.setTitle(cardData.getTitle());
        cardBanner.setText(cardData.getText());
        cardBanner.getStats().copyFrom(cardData.getStats(), 0.0F);
        cardBanner.extra = cardData.extra;
        return cardBanner;
    }
}
