// Stand-in for the older Yandex Mobile Ads video SDK's BlocksInfo (not served); the stand-in SDK
// never delivers one.
package com.yandex.mobile.ads.video.models.blocksinfo;

import java.util.List;

public interface BlocksInfo {
    List<Block> getBlocks();
    boolean showSkipTimeLeft();
    boolean showTimeLeft();
    Integer getSkipDelay();
}
