// Stand-in for myTarget's MyTargetView banner (not served): an empty view whose every load ends in "no ad".
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.my.target.common.models.IAdLoadingError;

public class MyTargetView extends FrameLayout {
    public interface MyTargetViewListener {
        void onLoad(MyTargetView banner);
        void onNoAd(IAdLoadingError reason, MyTargetView banner);
        void onShow(MyTargetView banner);
        void onClick(MyTargetView banner);
    }

    public static final class AdSize {
        public static final AdSize ADSIZE_320x50 = new AdSize();
        private AdSize() {}
    }

    private MyTargetViewListener listener;
    private AdSize adSize;
    private int slotId;

    public MyTargetView(Context context) { super(context); }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }
    public AdSize getAdSize() { return adSize; }
    public void setSlotId(int slotId) { this.slotId = slotId; }
    public int getSlotId() { return slotId; }
    public void setListener(MyTargetViewListener listener) { this.listener = listener; }
    public MyTargetViewListener getListener() { return listener; }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onNoAd(NoAd.INSTANCE, this);
        });
    }

    public void destroy() { listener = null; }
}
