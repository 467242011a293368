/*
 * Forwards every touch-release gesture on an ad container to an optional listener, then lets
 * normal touch dispatch continue. The listener is set through a setter and may stay null.
 */
package dat.sdk.library.adsmanagment.data.yandex.view;

import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

public class CustomInstreamAdView extends OldInstreamAdView {

    private IUppListener iUppListener;

    public CustomInstreamAdView(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_UP is reported, so the listener fires once per finished touch, not on each
        // move.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            if (iUppListener != null) {
                iUppListener.onActionUpper();
            }
        }
        // Runs after the listener so child views still receive every event unchanged.
        return super.dispatchTouchEvent(event);
    }

    public interface IUppListener {
        void onActionUpper();
    }

    public void setiUppListener(IUppListener iUppListener) {
        this.iUppListener = iUppListener;
    }
}
