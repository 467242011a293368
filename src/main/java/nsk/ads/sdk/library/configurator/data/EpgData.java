/*
 * Immutable, serializable pair of content category and theme strings with value equality over
 * both.
 */
package nsk.ads.sdk.library.configurator.data;

import java.io.Serializable;
import java.util.Objects;

public final class EpgData implements Serializable {
    private final String contentCategory;
    private final String contentTheme;

    public EpgData(String contentCategory, String contentTheme) {
        this.contentCategory = contentCategory;
        this.contentTheme = contentTheme;
    }

    public String getContentCategory() {
        return contentCategory;
    }

    public String getContentTheme()  {
        return contentTheme;
    }

    /**
     * Both fields go through Objects.equals, so null category or theme values are allowed and
     * match each other; comparing getClass keeps equality symmetric.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null || obj.getClass() != this.getClass()) return false;
        var that = (EpgData) obj;
        return Objects.equals(this.contentCategory, that.contentCategory) &&
                Objects.equals(this.contentTheme, that.contentTheme);
    }

    @Override
    public int hashCode() {
        return Objects.hash(contentCategory, contentTheme);
    }

    @Override
    public String toString() {
        return "EpgData[" +
                "contentCategory=" + contentCategory + ", " +
                "contentTheme=" + contentTheme + ']';
    }

}
