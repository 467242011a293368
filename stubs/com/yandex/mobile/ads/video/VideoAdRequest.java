// Stand-in for the older Yandex Mobile Ads video SDK's VideoAdRequest (not served).
package com.yandex.mobile.ads.video;

import android.content.Context;

import java.util.List;

import com.yandex.mobile.ads.video.models.ad.VideoAd;
import com.yandex.mobile.ads.video.models.blocksinfo.BlocksInfo;

public class VideoAdRequest {
    private final RequestListener<List<VideoAd>> requestListener;

    private VideoAdRequest(RequestListener<List<VideoAd>> requestListener) {
        this.requestListener = requestListener;
    }

    RequestListener<List<VideoAd>> getRequestListener() { return requestListener; }

    public static class Builder {
        private final RequestListener<List<VideoAd>> requestListener;

        /**
         * This stub keeps only the listener; the real request is also built from the other
         * arguments.
         */
        public Builder(Context context, BlocksInfo blocksInfo, RequestListener<List<VideoAd>> requestListener,
                       String targetRef, String pageRef, String blockId) {
            this.requestListener = requestListener;
        }

        public VideoAdRequest build() { return new VideoAdRequest(requestListener); }
    }
}
