/*
 * Builds an ImageInfo from a JsonSource and reports each width or height that is not positive
 * under code 3007, with its value. It returns null when the source is null, the url is empty or
 * either size is not positive.
 */
package com.my.target;

import android.text.TextUtils;

public class ImageInfo {
    public String url;
    public int width;
    public int height;
    public static ImageInfo parse(JsonSource source) {
        return ImageInfoParser.parse(source);
    }
    abstract static class ImageInfoParser {
        public static ImageInfo parse(JsonSource source) {
            if (source == null) return null;
            ImageInfo image = new ImageInfo();
            image.url = source.optString("url");
            // A missing size defaults to -1, so it is reported as "-1" and also makes the result
            // null.
            image.width = source.optInt("width", -1);
            if (image.width <= 0) {
                source.errors.field("width").report(3007, Integer.toString(image.width));
            }
            image.height = source.optInt("height", -1);
            if (image.height <= 0) {
                source.errors.field("height").report(3007, Integer.toString(image.height));
            }
            if (isInvalid(image)) return null;
            return image;
        }
        private static boolean isInvalid(ImageInfo image) {
            return TextUtils.isEmpty(image.url)
                    || image.width <= 0
                    || image.height <= 0;
        }
    }
}
