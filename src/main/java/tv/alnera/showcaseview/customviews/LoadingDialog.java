/*
 * Shows a full-screen DialogFragment with a centred image and an optional bold title beneath it,
 * over a coloured background, and can close itself when a timer fires. The Builder collects the
 * image resource, title, colours, timer value and full-screen flag, and the constructor copies
 * them into final fields. onAttach starts a ShowCaseDismisser when the timer value is positive. If
 * its callback fires while the activity is not resumed, the is_resumed flag makes onResume start
 * another one. onCreateView builds the image before the title, because the title is placed below
 * the image's generated id.
 */
package tv.alnera.showcaseview.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;

import tv.alnera.showcaseview.R;
import tv.alnera.showcaseview.showcase.ShowCaseDismisser;
import tv.alnera.showcaseview.showcase.interfaces.ShowCaseDismisserInterface;

public class LoadingDialog extends DialogFragment {

    /**
     * True only when timerAutoClose is positive. It is fixed at construction, so zero or a
     * negative value leaves the dialog open until something else dismisses it.
     */
    private final boolean hasEnableTimer;
    private final int backgroundColor;
    private final int timerAutoClose;
    private final boolean fullScreenMode;
    /**
     * Optional listener told when the timer closes the dialog. While it is null, nobody is told.
     */
    private ShowCaseDismisserInterface showCaseDismisserInterface;
    private int imageViewRes;
    private final int colorTitle;
    private final int styleRes;
    private final String title;

    private ImageView imageViewIcon;
    private TextView textViewTitle;

    public static class Builder {

        /**
         * Default background, an ARGB colour that onCreateView applies to the root RelativeLayout.
         */
        private int backgroundColor = Color.argb(212, 62, 62, 79);
        /**
         * 0 disables auto-close; any positive value, e.g. 3000, makes hasEnableTimer true and is
         * passed to ShowCaseDismisser.
         */
        private int timerAutoClose = 0;

        private int imageViewRes;
        /**
         * An empty title means createTitle builds no TextView.
         */
        private String title = "";
        private int colorTitle = Color.WHITE;
        private int styleRes = -1;
        private boolean fullScreenMode = false;

        /**
         * The image resource is the only required value; createImage later sets it on the centred
         * ImageView.
         */
        public Builder(int imageViewRes) {
            this.imageViewRes = imageViewRes;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setColorTitle(int colorTitle) {
            this.colorTitle = colorTitle;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setAutoTimerClose(int timerAutoClose) {
            this.timerAutoClose = timerAutoClose;
            return this;
        }

        public Builder setFullScreenMode(boolean fullScreenMode) {
            this.fullScreenMode = fullScreenMode;
            return this;
        }

        public LoadingDialog build() {
            return new LoadingDialog(this);
        }
    }

    /**
     * No-argument constructor used when the framework recreates the fragment; it leaves the timer
     * off, the title empty, the background colour 0 and imageViewRes 0.
     */
    public LoadingDialog() {
        backgroundColor = 0;
        timerAutoClose = 0;
        hasEnableTimer = timerAutoClose > 0;

        title = "";
        colorTitle = 0;
        styleRes = 0;
        this.fullScreenMode = false;
    }

    public LoadingDialog(Builder builder) {
        this.backgroundColor = builder.backgroundColor;
        this.imageViewRes = builder.imageViewRes;
        this.timerAutoClose = builder.timerAutoClose;
        hasEnableTimer = timerAutoClose > 0;

        this.title = builder.title;
        this.colorTitle = builder.colorTitle;
        this.styleRes = builder.styleRes;
        this.fullScreenMode = builder.fullScreenMode;
    }

    /**
     * Set when the timer fires while the activity is not RESUMED, so that onResume starts a fresh
     * countdown instead of dropping the auto-close.
     */
    boolean is_resumed = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (hasEnableTimer) {
            new ShowCaseDismisser(timerAutoClose).setShowCaseDismisserInterface(() -> {
                // dismiss() runs only while the activity is RESUMED; otherwise the close is
                // deferred to onResume through is_resumed. An exception during the check is
                // caught, and the listener is still notified although dismiss() is not called.
                try {
                    if (getActivity().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                        // On this path the listener is notified before dismiss(), while the
                        // onResume path dismisses first.
                        if (showCaseDismisserInterface != null) showCaseDismisserInterface.onDismiss();
                        dismiss();
                    } else {
                        is_resumed = true;
                    }
                } catch (Exception e) {
                    if (showCaseDismisserInterface != null) showCaseDismisserInterface.onDismiss();
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts a second countdown of the same timerAutoClose length. If it also fires while the
        // activity is not resumed, is_resumed stays true and the next onResume repeats this.
        if (is_resumed) {
            new ShowCaseDismisser(timerAutoClose).setShowCaseDismisserInterface(() -> {
                try {
                    if (getActivity().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                        dismiss();
                        if (showCaseDismisserInterface != null) showCaseDismisserInterface.onDismiss();
                        is_resumed = false;
                    } else {
                        is_resumed = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is stretched to fill the screen, its dimming is cleared and its background
        // made transparent, so only the root layout's backgroundColor shows.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (fullScreenMode) {
                // Hides the status and navigation bars; IMMERSIVE_STICKY lets a swipe show them
                // briefly before they hide again.
                getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.show_case_layout, container, false);

        // createImage must run first, because createTitle anchors the title BELOW imageViewIcon's
        // id, which exists only after createImage generates it.
        createImage();
        createTitle();

        RelativeLayout relativeRootView = view.findViewById(R.id.relativeRootView);
        relativeRootView.setBackgroundColor(backgroundColor);
        relativeRootView.addView(imageViewIcon);

        // Null when the title was empty.
        if (textViewTitle != null) {
            relativeRootView.addView(textViewTitle);
        }

        return view;
    }

    private void createImage() {
        // The image is centred both ways in the RelativeLayout, and its generated id lets the
        // title refer to it.
        imageViewIcon = new ImageView(getContext());
        imageViewIcon.setImageResource(imageViewRes);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rootParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rootParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        imageViewIcon.setId(View.generateViewId());
        imageViewIcon.setLayoutParams(rootParams);
    }

    private void createTitle() {
        // An empty title leaves textViewTitle null; otherwise the title is centred horizontally
        // below the image, bold, 16 dip, in colorTitle.
        if (title.length() > 0) {
            textViewTitle = new TextView(getContext());
            textViewTitle.setText(title);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            titleParams.addRule(RelativeLayout.BELOW, imageViewIcon.getId());
            textViewTitle.setId(View.generateViewId());
            textViewTitle.setLayoutParams(titleParams);
            textViewTitle.setTypeface(Typeface.DEFAULT_BOLD);
            textViewTitle.setTextColor(colorTitle);
            textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        }
    }

    /**
     * The listener is read when the timer callback runs, so it can be set after build() as long as
     * that happens before the countdown ends.
     */
    public void setShowCaseDismisserInterface(ShowCaseDismisserInterface showCaseDismisserInterface) {
        this.showCaseDismisserInterface = showCaseDismisserInterface;
    }
}
