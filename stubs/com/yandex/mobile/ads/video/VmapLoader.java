// Stand-in for the Yandex Mobile Ads instream SDK (not served): only the members the tree calls; every request answers "no ad".
package com.yandex.mobile.ads.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.yandex.mobile.ads.video.models.vmap.Vmap;

public class VmapLoader {
    private OnVmapLoadedListener listener;

    public VmapLoader(Context context) {}

    public void setOnVmapLoadedListener(OnVmapLoadedListener listener) { this.listener = listener; }

    /** Answers on the main thread that there is no ad. */
    public void loadVmap(Context context, VmapRequestConfiguration configuration) {
        // The configuration is not read here; the SDK requests the VMAP it names.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onVmapFailedToLoad(new VmapError("No ads"));
        });
    }

    public abstract static class OnVmapLoadedListener {
        public abstract void onVmapLoaded(Vmap vmap);
        public abstract void onVmapFailedToLoad(VmapError error);
    }
}
