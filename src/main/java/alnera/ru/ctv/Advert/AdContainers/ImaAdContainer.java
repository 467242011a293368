/*
 * Wraps an inflated ad layout that holds an ads-off button, a video PlayerView and a title, and
 * manages what else gets added to it. The constructor inflates the layout and shows a non-empty
 * title. requestFocus and nextBtnFocus send focus to WebView children and link them to the button
 * for directional navigation. bringToFront shows the button five seconds later through a
 * main-thread handler. clearMemory cancels that pending post, hides the button and strips out
 * every other child view.
 */
package alnera.ru.ctv.Advert.AdContainers;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;

import alnera.ru.ctv.R;

public class ImaAdContainer extends BaseAdContainer {

    private Button btnDisableAds;
    private Handler visibilityHandler;
    private TextView textViewAdTitle;
    private PlayerView videoView;

    public ImaAdContainer(LayoutInflater inflater, int resource_id, String title) {
        super(inflater, resource_id);
        // Created after super() returns, so inflateAdView cannot use it.
        visibilityHandler = new Handler(Looper.getMainLooper());

        // An empty title leaves the title view at its layout-defined visibility.
        if (!title.isEmpty()) {
            textViewAdTitle.setText(title);
            textViewAdTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void inflateAdView(LayoutInflater inflater, int resource_id) {
        // Inflated without a parent, so the caller must attach adLayout to a view tree itself.
        adLayout = (RelativeLayout) inflater.inflate(resource_id, null);
        btnDisableAds = adLayout.findViewById(R.id.btn_ads_off);
        videoView = adLayout.findViewById(R.id.videoView);
        textViewAdTitle = adLayout.findViewById(R.id.textViewAdTitle);
    }

    @Override
    public void clearMemory() {
        if (btnDisableAds != null) {
            btnDisableAds.setVisibility(View.GONE);
        }

        if (visibilityHandler != null) {
            visibilityHandler.removeCallbacksAndMessages(null);
        }

        // Keeps only the three known views, so the layout can be reused for the next ad.
        for (int i = 0; i < adLayout.getChildCount(); i++) {
            View view = adLayout.getChildAt(i);
            if (!view.equals(btnDisableAds) && !view.equals(videoView) && !view.equals(textViewAdTitle)) {
                adLayout.removeView(view);
                // the next child has shifted into this index
                i--;
            }
        }
    }

    public void requestFocus() {
        textViewAdTitle.bringToFront();
        adLayout.setVisibility(View.VISIBLE);

        // Only acts when no child has focus yet, so focus that is already placed is kept. Each
        // WebView child is asked for focus in turn.
        if (adLayout.getFocusedChild() == null) {
            for (int i = 0; i < adLayout.getChildCount(); i++) {
                if (adLayout.getChildAt(i) instanceof WebView) {
                    adLayout.getChildAt(i).requestFocus();
                }
            }
        }
    }

    public void nextBtnFocus(boolean isTvDevice) {
        if (isTvDevice) {
            btnDisableAds.requestFocus();
        }

        // Only the first WebView child is linked. With none, only the TV focus request above takes
        // effect.
        for (int i = 0; i < adLayout.getChildCount(); i++) {
            if (!(adLayout.getChildAt(i) instanceof WebView)) {
                continue;
            }

            WebView webView = (WebView) adLayout.getChildAt(i);
            // The fixed id lets the button's next-focus-down id point at this WebView.
            webView.setId(483292392);
            webView.setNextFocusUpId(btnDisableAds.getId());
            btnDisableAds.setNextFocusDownId(webView.getId());
            break;
        }
    }

    public void bringToFront() {
        // After 5000 ms the button appears, but only if the layout still has children. clearMemory
        // removes this pending post.
        visibilityHandler.postDelayed(() -> {
            if (adLayout != null && adLayout.getChildCount() != 0) {
                btnDisableAds.setVisibility(View.VISIBLE);
            }
        }, 5000);

        btnDisableAds.bringToFront();
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        btnDisableAds.setOnClickListener(onClickListener);
    }


}
