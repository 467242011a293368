// Stand-in for the Cast framework's CastContext (com.google.android.gms:play-services-cast-framework,
// not served). There is no Cast device for this program: the selector matches Cast routes that never
// appear, so discovery finds none and the state stays NO_DEVICES_AVAILABLE.
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteSelector;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Keeps one shared instance whose getCastState always returns NO_DEVICES_AVAILABLE, whereas the
 * Cast framework reports the state of the devices it discovers and connects to.
 */
public class CastContext {
    private static CastContext sharedInstance;

    private final List<CastStateListener> castStateListeners = new ArrayList<>();
    private final MediaRouteSelector mergedSelector = new MediaRouteSelector.Builder()
            .addControlCategory("com.google.android.gms.cast.CATEGORY_CAST")
            .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
            .build();

    private CastContext() {}

    public static synchronized CastContext getSharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new CastContext();
        }
        return sharedInstance;
    }

    public static Task<CastContext> getSharedInstance(Context context, Executor executor) {
        return Tasks.call(executor, () -> getSharedInstance(context));
    }

    public MediaRouteSelector getMergedSelector() {
        return mergedSelector;
    }

    public int getCastState() {
        return CastState.NO_DEVICES_AVAILABLE;
    }

    public void addCastStateListener(CastStateListener listener) {
        castStateListeners.add(listener);
        listener.onCastStateChanged(getCastState());
    }

    public void removeCastStateListener(CastStateListener listener) {
        castStateListeners.remove(listener);
    }
}
