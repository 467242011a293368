package alnera.ru.ctv.StandaloneAds.banners;

/**
 * The share of the container's width a banner may take at most and must get at least, as
 * fractions (1.0 is the whole width).
 */
public class JBannerSize {
    private final double max;
    private final double min;

    /**
     * Values are stored as given; neither their range nor their order is checked.
     */
    public JBannerSize(double max, double min) {
        this.max = max;
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }
}
