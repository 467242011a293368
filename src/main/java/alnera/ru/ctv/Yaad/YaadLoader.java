/*
 * Loads ad metadata in two steps and passes the chosen ad to a listener. A blocks-info response is
 * stored and handed to isSuccess, which keeps only preroll blocks, picks one at random and
 * requests video ads for it. The video response picks a random ad and a random creative, passes
 * them with the blocks info to readyPlay, and sends an "answer" analytics record tagged with vcid.
 * Each failing stage calls isError with one of the codes defined below; the listener must be set
 * before responses arrive, because the video-ad callbacks call it without a null check.
 */
package alnera.ru.ctv.Yaad;

import android.content.Context;

import com.yandex.mobile.ads.video.RequestListener;
import com.yandex.mobile.ads.video.VideoAdError;
import com.yandex.mobile.ads.video.VideoAdRequest;
import com.yandex.mobile.ads.video.YandexVideoAds;
import com.yandex.mobile.ads.video.models.ad.Creative;
import com.yandex.mobile.ads.video.models.ad.VideoAd;
import com.yandex.mobile.ads.video.models.blocksinfo.Block;
import com.yandex.mobile.ads.video.models.blocksinfo.BlocksInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import alnera.ru.ctv.Analystic.AnalysticRequest;

public class YaadLoader {

    /**
     * The codes passed to isError name the failing stage: -4 for blocks info, -3 for no preroll
     * block, 0 for a failed video request, -2 for no ads and -1 for no creatives.
     */
    private static final int ERROR_CREATIVE_EMPTY = -1;
    private static final int ERROR_VAST_EMPTY = 0;
    private static final int ERROR_VIDEO_EMPTY = -2;
    private static final int ERROR_BLOCK_IS_EMPTY = -3;
    private static final int ERROR_BLOCKS_INFO_ERROR = -4;
    private static final String CATEGORY_ID = "0";
    private static final String PARTNER_ID = "YOUR_PARTNER_ID";
    private Context context;
    private YaadInterface yaadInterface;
    private Creative creative;
    private VideoAd videoAd;
    private BlocksInfo blocksInfo;
    private AnalysticRequest monitRequest;
    private ArrayList<String[]> params;
    /**
     * Caller-supplied identifier, sent as "vcid" with the answer record.
     */
    private String vcid;

    private final RequestListener<BlocksInfo> mBlocksInfoRequestListener = new RequestListener<BlocksInfo>() {
        @Override
        public void onSuccess(BlocksInfo requestedBlocksInfo) {
            // The blocks info is stored before isSuccess runs because both isSuccess and readyPlay
            // read it.
            YaadLoader.this.blocksInfo = requestedBlocksInfo;
            isSuccess();
        }

        @Override
        public void onFailure(VideoAdError error) {
            if (yaadInterface != null) {
                yaadInterface.isError(ERROR_BLOCKS_INFO_ERROR, error.getDescription());
            }
        }
    };

    private final RequestListener<List<VideoAd>> mVideoAdRequestListener = new RequestListener<List<VideoAd>>() {

        @Override
        public void onSuccess(List<VideoAd> requestedVideoAds) {
            // An empty ad list still counts as a successful request, but it is reported as
            // ERROR_VIDEO_EMPTY.
            if (requestedVideoAds.isEmpty()) {
                /** Video requestMediascope is successfully but videoAds is not available*/
                yaadInterface.isError(ERROR_VIDEO_EMPTY, "Video requestMediascope is successfully but video is not available");
            } else  {
                final Random random = new Random();
                // One shared Random picks both the ad and then one of its creatives, each
                // uniformly.
                videoAd = requestedVideoAds.get(random.nextInt(requestedVideoAds.size()));
                final List<Creative> creatives = videoAd.getCreatives();
                if (creatives.isEmpty()) {
                    /** Video requestMediascope is successfully but creatives is not available*/
                    yaadInterface.isError(ERROR_CREATIVE_EMPTY, "Video requestMediascope is successfully but creatives is not available");
                } else {
                    creative = creatives.get(random.nextInt(creatives.size()));
                    if (yaadInterface != null) {
                        // The listener is told first, and the analytics record follows; the fields
                        // keep the chosen ad and creative.
                        yaadInterface.readyPlay(blocksInfo, videoAd, creative);
                    }
                    if (params.size() > 0) {
                        params.clear();
                    }
                    params.add(new String[]{"adsst", "answer"});
                    params.add(new String[]{"adstp", "yandex"});
                    params.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});
                    params.add(new String[]{"vcid", vcid});
                    monitRequest.requestMonit(0, 0, params, "0", null);
                }
            }
        }

        @Override
        public void onFailure(VideoAdError error) {
            // Every request failure is reported with the same code and message; the error's own
            // description is not used.
            yaadInterface.isError(ERROR_VAST_EMPTY, "Empty vast block");
        }
    };


    public YaadLoader(final Context context, String vcid) {
        this.context = context;
        // The analytics request and params list are created once and reused for every answer
        // record.
        monitRequest = new AnalysticRequest(context);
        params = new ArrayList<>();
        this.vcid = vcid;
    }

    public void loadAd() {
    }

    private void isSuccess() {
        // Only PREROLL blocks are kept; if none remain, ERROR_BLOCK_IS_EMPTY is reported and no
        // video request is made.
        final List<Block> blocks = blocksInfo.getBlocks();
        List<Block> yaadBlocks = new ArrayList<>();
        for (Block b : blocks) {
            if (b.getType() == Block.Type.PREROLL)
                yaadBlocks.add(b);
        }
        if (yaadBlocks.isEmpty()) {
            if (yaadInterface != null) {
                yaadInterface.isError(ERROR_BLOCK_IS_EMPTY, "YaadBlocks requestMediascope is successfully but is yaadBlocks is empty");
            }
        } else {
            // A preroll block is picked at random, and its id goes into the request, whose results
            // arrive in mVideoAdRequestListener.
            final Block block = yaadBlocks.get(new Random().nextInt(yaadBlocks.size()));

            final VideoAdRequest videoAdRequest = new VideoAdRequest.Builder(context,
                    blocksInfo,
                    mVideoAdRequestListener,
                    "http://tvapp.example",
                    "http://tvapp.example",
                    block.getId()).build();
            YandexVideoAds.loadVideoAds(videoAdRequest);

        }
    }

    /**
     * This must be called before loading, because readyPlay and most error reports go only to this
     * listener.
     */
    public void setOnYaadInterface(YaadInterface yaadInterface) {
        this.yaadInterface = yaadInterface;
    }

    public interface YaadInterface {

        void readyPlay(BlocksInfo blocksInfo, VideoAd videoAd, Creative creative);

        void isError(int code, String message);

    }
}
