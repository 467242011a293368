/*
 * Immutable set of parameters for loading an ad, fixed at construction and read back through
 * getters. Several int values are also, or only, exposed as decimal strings, while durationSec is
 * available both as an int and as a string.
 */
package dat.sdk.library.configurator.data;

import nsk.ads.sdk.library.configurator.enums.AdType;

public class AdLoadParam
{
    private final int vastId;
    private final String vastUrl;
    private final String vastBlockUid;
    private final int vastBlockId;

    private final AdType spotType;
    private final int spotId;
    private final int sellerId;
    private final int adSystemSeq;
    private final String upidFromTag;

    private final String contentCategory;
    private final String contentTheme;
    private final int durationSec;

    private final long vastLoaderTimeout;
    private final String traceId;
    private final int pstTimeSec;


    /**
     * Same as the full constructor with traceId set to the empty string, so getTraceId never
     * returns null for objects built this way.
     */
    public AdLoadParam(int vastId, String vastUrl, String vastBlockUid, int vastBlockId,
                       AdType spotType, int spotId, int sellerId, int adSystemSeq, String upidFromTag,
                       String contentCategory, String contentTheme, int durationSec,
                       int pstTimeSec, long vastLoaderTimeout)
    {
        this(vastId, vastUrl, vastBlockUid, vastBlockId, spotType, spotId, sellerId, adSystemSeq, upidFromTag,
                contentCategory, contentTheme, durationSec, pstTimeSec, vastLoaderTimeout, "");
    }

    /**
     * Arguments are positional and many share a type, so swapping two ints such as spotId and
     * sellerId compiles and silently mixes them; pstTimeSec comes before vastLoaderTimeout here
     * although the fields are declared the other way round.
     */
    public AdLoadParam(int vastId, String vastUrl, String vastBlockUid, int vastBlockId,
                       AdType spotType, int spotId, int sellerId, int adSystemSeq, String upidFromTag,
                       String contentCategory, String contentTheme, int durationSec,
                       int pstTimeSec, long vastLoaderTimeout, String traceId)
    {
        this.vastId = vastId;
        this.vastUrl = vastUrl;
        this.vastBlockUid = vastBlockUid;
        this.vastBlockId = vastBlockId;
        this.spotType = spotType;
        this.spotId = spotId;
        this.sellerId = sellerId;
        this.adSystemSeq = adSystemSeq;
        this.upidFromTag = upidFromTag;
        this.contentCategory = contentCategory;
        this.contentTheme = contentTheme;
        this.durationSec = durationSec;
        this.pstTimeSec = pstTimeSec;
        this.vastLoaderTimeout = vastLoaderTimeout;
        this.traceId = traceId;
    }


    public int getVastId()
    {
        return vastId;
    }

    public String getVastUrl()
    {
        return vastUrl;
    }

    public String getVastBlockUid()
    {
        return vastBlockUid;
    }

    public int getVastBlockId()
    {
        return vastBlockId;
    }

    public String getSpotType()
    {
        // Returns the string from AdType.getAdType rather than the enum itself; a null spotType
        // throws NullPointerException here.
        return spotType.getAdType();
    }

    public String getSpotId()
    {
        // Converted on each call, for example spotId 42 gives "42" and a negative id keeps its
        // minus sign.
        return String.valueOf(spotId);
    }

    public String getSellerId()
    {
        return String.valueOf(sellerId);
    }

    public String getAdSystemSeq()
    {
        return String.valueOf(adSystemSeq);
    }

    public String getUpidFromTag()
    {
        return upidFromTag;
    }

    public String getContentCategory()
    {
        return contentCategory;
    }

    public String getContentTheme()
    {
        return contentTheme;
    }

    public int getDurationParam()
    {
        return durationSec;
    }

    /**
     *
     * @return string repr of duration param
     */
    public String getDurationStr()
    {
        return String.valueOf(durationSec);
    }


    /**
     * Same value as getPstStr but as an int: for pstTimeSec 15 this returns 15 and getPstStr
     * returns "15".
     */
    public int pstTimeSec()
    {
        return pstTimeSec;
    }

    public String getPstStr()
    {
        return String.valueOf(pstTimeSec);
    }

    public String getTraceId()
    {
        return traceId;
    }
}
