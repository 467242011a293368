/*
 * Lets a WebView show full-screen video by placing the view the page hands over on top of the
 * activity's decor view, then removing it when the page leaves full screen. onShowCustomView saves
 * the current system UI flags, the requested orientation and the callback before it adds the view.
 * onHideCustomView reads those saved values back, so the two calls must run in that order.
 * mCustomView being non-null marks full screen as active.
 */
package alnera.ru.ctv.Others;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import alnera.ru.ctv.R;

/**
 * This class serves as a WebChromeClient to be set to a WebView, allowing it to play video.
 */
public class OTVChromeWebViewClient extends WebChromeClient {

    /**
     * Activity whose window, decor view and requested orientation both show and hide change.
     */
    private Activity activityContext;
    protected FrameLayout mFullscreenContainer;
    /**
     * Set only between a show and its matching hide; onHideCustomView calls it once and then
     * clears it.
     */
    private CustomViewCallback mCustomViewCallback;
    /**
     * Snapshots taken in onShowCustomView and restored in onHideCustomView; both hold 0 until the
     * first show.
     */
    private int mOriginalOrientation;
    private int mOriginalSystemUiVisibility;
    /**
     * Non-null exactly while the page's full-screen view is attached to the decor view.
     */
    private View mCustomView;


    public OTVChromeWebViewClient(Activity activityContext) {
        this.activityContext = activityContext;
    }

    /**
     * Returns no poster outside full screen; otherwise it decodes the efirpng drawable again on
     * every call, so each result is a new bitmap.
     */
    public Bitmap getDefaultVideoPoster() {
        if (mCustomView == null) {
            return null;
        }
        return BitmapFactory.decodeResource(activityContext.getResources(), R.drawable.efirpng);
    }

    /**
     * Must follow onShowCustomView: with no earlier show, mCustomViewCallback is null and the
     * callback call throws. The view is detached first, then the UI flags and orientation are
     * restored, and only then is the page told.
     */
    public void onHideCustomView() {
        ((FrameLayout) activityContext.getWindow().getDecorView()).removeView(mCustomView);
        mCustomView = null;
        activityContext.getWindow().getDecorView()
                .setSystemUiVisibility(mOriginalSystemUiVisibility);
        activityContext.setRequestedOrientation(mOriginalOrientation);
        mCustomViewCallback.onCustomViewHidden();
        mCustomViewCallback = null;
    }

    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second show while one is active ends full screen instead of swapping views; the new
        // view and callback are not kept.
        if (mCustomView != null) {
            onHideCustomView();
            return;
        }
        mCustomView = view;
        // State is saved before anything changes it, so the later hide can put it back.
        mOriginalSystemUiVisibility = activityContext.getWindow().getDecorView().getSystemUiVisibility();
        mOriginalOrientation = activityContext.getRequestedOrientation();
        mCustomViewCallback = callback;
        ((FrameLayout) activityContext.getWindow().getDecorView()).addView(mCustomView, new FrameLayout.LayoutParams(-1, -1));
        // Overwrites the system UI flags with a fixed value; the flags saved above are what
        // onHideCustomView restores.
        activityContext.getWindow().getDecorView().setSystemUiVisibility(3846);
    }
}
