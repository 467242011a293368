/*
 * Converts between dp and pixels using the display density and works out how many items fit along
 * the screen's short and long sides.
 */
package alnera.ru.mathlibrary;

import android.util.DisplayMetrics;

public class Dimensions {

    /**
     * For example, density 3.0 turns 48 dp into 144 px.
     */
    public static float pxFromDp(final DisplayMetrics metric, int dp) {
        return dp * metric.density;
    }

    public static float dpFromPx(final DisplayMetrics metric, int px) {
        return px / metric.density;
    }

    public static Columns calculateColumns(boolean isWidthColumns, boolean useBigColumns, final DisplayMetrics metrics, int maxColumns, float padding, int itemSize, int bigItemSize) {
        Columns columns;
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // Swaps the sides so width is always the shorter side, which makes the result the same in
        // either orientation.
        if (width > height) {
            width = metrics.heightPixels;
            height = metrics.widthPixels;
        }

        float pxItemSize = pxFromDp(metrics, useBigColumns ? bigItemSize : itemSize);
        float layoutColumnWidth = pxItemSize + padding;
        // With 1080x2160 px, density 3, 100 dp items and 20 px padding, each column is 320 px,
        // giving horizontal 3 and vertical 6 before the maxColumns cap.
        int horizontal = isWidthColumns ? calculateColumns(width, maxColumns, layoutColumnWidth) : 1;
        int vertical = calculateColumns(height, maxColumns, layoutColumnWidth);
        columns = new Columns(vertical, horizontal);
        return columns;
    }

    private static int calculateColumns(int availableWidth, int maxColumns, float layoutColumnWidth) {
        return Math.min((int) (availableWidth / layoutColumnWidth), maxColumns);
    }
}
