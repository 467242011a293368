// Stand-in for the older Yandex Mobile Ads video SDK's Block (not served).
package com.yandex.mobile.ads.video.models.blocksinfo;

public interface Block {
    enum Type { PREROLL }

    String getId();
    Type getType();
}
