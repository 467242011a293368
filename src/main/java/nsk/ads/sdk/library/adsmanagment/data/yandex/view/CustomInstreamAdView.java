/*
 * Adds a tap hook to a FrameLayout-based ad view: a listener set through the setter is told of
 * each ACTION_UP touch, and the event then goes on to normal dispatch.
 */
package nsk.ads.sdk.library.adsmanagment.data.yandex.view;

import android.content.Context;
import android.view.MotionEvent;

public class CustomInstreamAdView extends OldInstreamAdView {
    private IUppListener iUppListener;

    public CustomInstreamAdView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {

        // The listener fires before super dispatch, so it runs even when a child consumes the
        // event.
        if(MotionEvent.ACTION_UP == motionEvent.getAction())
            if(iUppListener != null)
                iUppListener.onActionUpper();

        return super.dispatchTouchEvent(motionEvent);
    }

    public void setiUppListener(IUppListener iUppListener) {
        this.iUppListener = iUppListener;
    }

    /**
     * Слушатель для обнаружения тапа.
     */
    public interface IUppListener {
        void onActionUpper();
    }
}
