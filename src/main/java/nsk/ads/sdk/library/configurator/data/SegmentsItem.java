package nsk.ads.sdk.library.configurator.data;

/**
 * One DMP segment of the user: its id and type.
 */
public record SegmentsItem(String id, String type) {
}
