package nsk.ads.sdk.library.configurator.data;

/**
 * Priority groups of the stub (filler) videos of one quality, tried in this order.
 */
public enum StubPriority {
    /**
     * The order of the constants is the order they are tried in, so reordering them changes it.
     */
    FIRST,
    SECOND,
    THIRD,
    FOURTH
}
