package alnera.ru.ctv.VideoPlayer;

/**
 * How the web view player fits its video: HEIGHT shows the whole picture, MATCH fills the view
 * and crops the edges.
 */
public enum CropWebView {
    /**
     * The value is a CSS object-fit keyword: contain fits the whole picture, cover fills and
     * crops.
     */
    HEIGHT("contain"),
    MATCH("cover");

    private final String objectFit;

    CropWebView(String objectFit) {
        this.objectFit = objectFit;
    }

    public String getObjectFit() {
        return objectFit;
    }
}
