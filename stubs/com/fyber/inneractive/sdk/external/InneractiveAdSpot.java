// Stand-in for the Digital Turbine (Fyber) Marketplace SDK (not served): only the members the tree calls.
// Every request answers NO_FILL.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

public class InneractiveAdSpot {
    private RequestListener requestListener;
    private InneractiveUnitController unitController;

    public void addUnitController(InneractiveUnitController controller) { unitController = controller; }

    public InneractiveUnitController getSelectedUnitController() { return unitController; }

    public void setRequestListener(RequestListener listener) { requestListener = listener; }

    /**
     * Both request paths ignore their input and post NO_FILL to the main thread instead of
     * fetching an ad.
     */
    public void requestAd(InneractiveAdRequest request) { answerNoFill(); }

    public void loadAd(String bidResponse) { answerNoFill(); }

    public boolean isReady() { return false; }

    public void destroy() { requestListener = null; }

    private void answerNoFill() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (requestListener != null) requestListener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL);
        });
    }

    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }
}
