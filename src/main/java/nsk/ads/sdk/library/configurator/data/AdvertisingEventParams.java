/*
 * Immutable value object carrying the identifiers, URL, duration and timing of one advertising
 * event. Every field is set once through the ten-argument constructor, which the nine-argument
 * form calls with an empty traceId. getDefaultParams builds a placeholder instance.
 */
package nsk.ads.sdk.library.configurator.data;

public class AdvertisingEventParams {
    private final int vastId;
    private final String vastBlockUid;
    private final int spotId;
    private final int sellerId;
    private final String upid;
    private final String vastUrl;
    private final int blockDuration;
    private final int pstTime;

    private final int blockId;
    private final String traceId;


    public AdvertisingEventParams(int vastId, String vastUrl, String blockUid, int spotId, int sellerId, int blockId, String upid,
                                  int blockDuration, int pstTime) {
        // Objects built this way return "" from getTraceId rather than null.
        this(vastId, vastUrl, blockUid, spotId, sellerId, blockId, upid, blockDuration, pstTime, "");
    }

    /**
     * The argument order differs from the field order: vastUrl comes second and blockId sits
     * before upid, so positional callers must follow this signature.
     */
    public AdvertisingEventParams(int vastId, String vastUrl, String blockUid, int spotId, int sellerId, int blockId, String upid,
                                  int blockDuration, int pstTime, String traceId) {
        this.traceId = traceId;
        this.vastId = vastId;
        this.vastUrl = vastUrl;
        this.vastBlockUid = blockUid;
        this.spotId = spotId;
        this.sellerId = sellerId;
        this.blockId = blockId;
        this.upid = upid;
        this.blockDuration = blockDuration;
        this.pstTime = pstTime;
    }

    /**
     * Placeholder in which every number is 0 and every string is empty; traceId is also empty
     * through the nine-argument constructor.
     */
    public static AdvertisingEventParams getDefaultParams() {
        return new AdvertisingEventParams(
                0,
                "",
                "",
                0,
                0,
                0,
                "",
                0,
                0);
    }

    public String getTraceId() {
        return traceId;
    }

    public int getVastId() {
        return vastId;
    }

    public String getVastUrl() {
        return vastUrl;
    }

    public String getVastBlockUid() {
        return vastBlockUid;
    }

    public String getSpotId() {
        // Converts on each call, e.g. spotId 42 returns "42"; the only getter that turns a number
        // into text.
        return String.valueOf(spotId);
    }

    public int getSellerId() {
        return sellerId;
    }

    public int getBlockId() {
        return blockId;
    }

    public String getUpid() {
        return upid;
    }

    public int getBlockDuration() {
        return blockDuration;
    }

    public int getPstTime() {
        return pstTime;
    }

    @Override
    public String toString() {
        // blockId and traceId are left out of this text.
        return "AdvertisingEventParams{" +
                "vastId=" + vastId +
                ", blockUid=" + vastBlockUid +
                ", spotId=" + spotId +
                ", sellerId=" + sellerId +
                ", upid='" + upid + '\'' +
                ", vastUrl='" + vastUrl + '\'' +
                ", blockDuration='" + blockDuration + '\'' +
                ", pstTime='" + pstTime + '\'' +
                '}';
    }
}
