/*
 * A layout with a white-tinted progress spinner, plus the delay value for one channel taken from
 * the stored ad beat settings. Call loadDataBeat with a channel id first, then read the result
 * with getDelayFromChannel.
 */
package alnera.ru.ctv.Advert.MidrollBumps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import alnera.ru.ctv.R;
import alnera.ru.datachannels.AdsBeat;
import alnera.ru.mathlibrary.SettingsManager;

public class BumpView extends LinearLayout {

    private final Context context;
    private long delay = 0;

    public BumpView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BumpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Inflates the layout into this view and tints the indeterminate spinner drawable white with
     * SRC_IN.
     */
    private void init() {
        View view;
        view = inflate(context, R.layout.midroll_bump_view, this);
        ProgressBar progressBar = view.findViewById(R.id.bump_view_progress_bar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Returns the delay from the last loadDataBeat call, or 0 before any call.
     */
    public long getDelayFromChannel () {
        return delay;
    }

    public void loadDataBeat(Context context, String channelId) {
        AdsBeat adsBeat = SettingsManager.DataLoadAds.loadDataAdsBeat(context);
        AdsBeat.AdsBeatChannel channelData = adsBeat.getAdsBeatsChannelList().get(channelId);
        // Reset first so a channel without an entry gets 0 rather than the previous channel's
        // delay.
        delay = 0;
        if(channelData != null) {
            delay = AdsBeat.getDelayFromThisChannel(adsBeat.getAdsBeatsChannelList(), channelId);
        }
    }
}
