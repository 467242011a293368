/*
 * A WebView set up to autoplay a page-based player. After each page load it reapplies the chosen
 * object-fit to the page's video elements and then tells the listener. setCrop stores the fit and
 * applies it to the page at once.
 */
package alnera.ru.ctv.VideoPlayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Plays a channel whose player is a web page (the channel's external player code). The listener
 * hears each finished page load; setCrop fits the page's video elements.
 */
public class VideoWebView extends WebView {

    public interface VideoWebViewListener {
        void onPageLoaded();
    }

    private VideoWebViewListener videoWebViewListener;
    private CropWebView crop = CropWebView.HEIGHT;

    @SuppressLint("SetJavaScriptEnabled")
    public VideoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        // JavaScript must be enabled for the page player and for the evaluateJavascript call in
        // applyCrop.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets the page start its video without a tap, which a TV remote could not give.
        settings.setMediaPlaybackRequiresUserGesture(false);
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A new page brings new video elements, so the stored crop is applied again before
                // the listener hears of the load.
                applyCrop();
                if (videoWebViewListener != null) {
                    videoWebViewListener.onPageLoaded();
                }
            }
        });
    }

    public void setVideoWebViewListener(VideoWebViewListener videoWebViewListener) {
        this.videoWebViewListener = videoWebViewListener;
    }

    public void setCrop(CropWebView crop) {
        this.crop = crop;
        applyCrop();
    }

    private void applyCrop() {
        // Reaches only the video elements present when it runs. Videos the page adds later keep
        // their own fit until the next load or setCrop.
        evaluateJavascript("document.querySelectorAll('video').forEach(function(v){v.style.objectFit='"
                + crop.getObjectFit() + "';});", null);
    }
}
