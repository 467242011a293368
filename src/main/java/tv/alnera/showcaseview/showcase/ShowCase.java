/*
 * Shows a transparent full-screen DialogFragment that marks a target view with a CircleView and
 * places an optional title, description and button near it. The Builder measures the target on
 * screen when it is constructed: the circle position comes from the target's location, and the
 * circle size comes from its diagonal. The constructor copies these values into final fields and
 * derives doublesize and a quartered displayMaxSize. onCreateView builds the circle, then the
 * title, then the description, then the button, since each later view may anchor to an earlier
 * one's id; it stacks the texts in a vertical LinearLayout moved above y. An optional timer and
 * the cancelable flag close the dialog.
 */
package tv.alnera.showcaseview.showcase;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;

import tv.alnera.showcaseview.R;
import tv.alnera.showcaseview.showcase.interfaces.OnClickListener;
import tv.alnera.showcaseview.showcase.interfaces.ShowCaseDismisserInterface;
import tv.alnera.showcaseview.showcase.view.CircleView;

@Keep
public class ShowCase extends DialogFragment {

    private final boolean hasEnableTimer;
    /**
     * Diagonal of the target view in pixels, from Builder.initializationMath. It sets the circle
     * size and most of the text margins.
     */
    private final double size;
    private final float strokeSize;
    /**
     * 2.2 times size, e.g. 453.2 for a size of 206. It is used as the description's left margin
     * when there is no title.
     */
    private final double doublesize;
    private final double x;
    private final double y;
    private final int strokeColor;
    private final int backgroundColor;
    /**
     * A quarter of the Builder value. It is passed to the circle in place of strokeSize when
     * isInside is true.
     */
    private final int displayMaxSize;
    private final boolean isInside;
    /**
     * When true, a tap anywhere on the root layout dismisses the dialog.
     */
    private final boolean cancelable;
    private final int timerAutoClose;
    private final String title;
    private final String description;
    private final String buttonText;
    private ShowCaseDismisserInterface showCaseDismisserInterface;

    private final boolean isLeft;
    private final int colorTitle;
    private final int colorDescription;
    private final int colorButton;
    private final int styleRes;
    private final boolean fullScreenMode;

    private CircleView circleView;
    private TextView textViewTitle;
    private TextView textViewDescription;
    private Button showCaseButton;

    private OnClickListener onClickListener;

    @Keep
    public static class Builder {
        private double size;
        private float strokeSize = 0;
        private int strokeColor = Color.argb(230, 255, 255, 255);
        private int backgroundColor = Color.argb(200, 0, 0, 0);
        private int timerAutoClose = 0;

        private final float w, h;
        private double x, y;
        private String title = "";
        private String description = "";
        private String buttonText = "";

        private boolean isInside = true;
        private int displayMaxSize;

        /**
         * -1 as an ARGB int is 0xFFFFFFFF, opaque white, so title, description and button text
         * default to white.
         */
        private int colorTitle = -1;
        private int colorDescription = -1;
        private int colorButton = -1;

        /**
         * -1 is the value createButton checks for. Any other value becomes the button's background
         * resource.
         */
        private int styleRes = -1;

        private boolean fullScreenMode = false;
        private boolean cancelable = true;
        private boolean isLeft = true;

        /**
         * Build circle target that contains view on screen
         * @param view // that will be covered
         */
        public Builder(View view) {
            // Width and height are 0 until the view has been laid out, so a Builder made earlier
            // gets a size of 0.
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            w = view.getWidth();
            h = view.getHeight();
            // Shifts the point left by a fifth of the width and up by 1.2 heights. A view at (100,
            // 500) sized 200 by 50 gives x = 60 and y = 440.
            x = location[0] - w * 0.2;
            y = location[1] - h * 1.2;
            Log.e("lhd_showcase", "x, y before draw circle: " + x + "," + y);

            initializationMath();
        }

        private void initializationMath() {
            // Diagonal of the view: for 200 by 50, sqrt(50² + 200²) = sqrt(42500), about 206.16,
            // narrowed to float before it is stored as a double.
            size = (float) Math.sqrt(Math.pow(h / 1, 2) + Math.pow(w / 1, 2));
        }

        /**
         * By default 0 dp, if you want to draw background circle behind view
         * @param strokeSize
         */
        public Builder setStrokeSize(float strokeSize) {
            this.strokeSize = strokeSize;
            return this;
        }

        /**
         * Reads the system status_bar_height dimension. If that resource id is not found, it uses
         * 24 dp from API 23 on, or 25 dp before, times the density truncated to an int; a density
         * of 3.0 gives 72.
         */
        private int getStatusBarHeight() {
            int result = 0;
            int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = Resources.getSystem().getDimensionPixelSize(resourceId);
            }
            else {
                int dpi = (int) Resources.getSystem().getDisplayMetrics().density;
                // INFO resource doesnt available, using approximation
                result = (int)Math.ceil(((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? 24 : 25) * dpi);
            }
            return result;
        }

        public Builder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setTextButton(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setStyleButton(int styleId) {
            this.styleRes = styleId;
            return this;
        }

        /**
         * When true, the circle gets displayMaxSize as its second size argument; otherwise it gets
         * strokeSize.
         */
        public Builder isInside(boolean isInside) {
            this.isInside = isInside;
            return this;
        }

        /**
         * The ShowCase constructor divides this by 4 with integer division, e.g. 1080 becomes 270.
         */
        public Builder setDisplayMaxSize(int displayMaxSize) {
            this.displayMaxSize = displayMaxSize;
            return this;
        }

        public Builder setColorTitle(int colorTitle) {
            this.colorTitle = colorTitle;
            return this;
        }

        public Builder setColorDescription(int colorDescription) {
            this.colorDescription = colorDescription;
            return this;
        }

        public Builder setButtonColor(int colorButton) {
            this.colorButton = colorButton;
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

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * True places the texts and button with left margins. False aligns them to the right and
         * gives them a right margin of size.
         */
        public Builder setHorizontalGravity(boolean isLeft) {
            this.isLeft = isLeft;
            return this;
        }

        public ShowCase build() {
            return new ShowCase(this);
        }
    }

    /**
     * No-argument constructor the framework uses when it recreates the fragment. It gives size 1,
     * doublesize 2.2, empty texts, no timer and isInside false.
     */
    @Keep
    public ShowCase() {
        size = 1;
        strokeSize = 1;
        doublesize = size * 2 + size / 5d;

        x = 0;
        y = 0;
        strokeColor = 0;
        backgroundColor = 0;

        timerAutoClose = 0;
        hasEnableTimer = timerAutoClose > 0;
        title = "";
        description = "";
        isInside = false;
        displayMaxSize = 1;

        colorTitle = 0;
        colorDescription = 0;
        buttonText = "";
        styleRes = 0;
        colorButton = 0;
        this.cancelable = true;
        this.fullScreenMode = false;
        isLeft = true;
    }

    public ShowCase(Builder builder) {
        this.size = builder.size;
        // Computed from the copied size, so it always equals 2.2 times the diagonal.
        doublesize = size * 2 + size / 5d;

        this.strokeSize = builder.strokeSize;
        this.x = builder.x;
        this.y = builder.y;
        this.strokeColor = builder.strokeColor;
        this.backgroundColor = builder.backgroundColor;

        this.timerAutoClose = builder.timerAutoClose;
        hasEnableTimer = timerAutoClose > 0;
        this.title = builder.title;
        this.description = builder.description;
        this.isInside = builder.isInside;
        this.displayMaxSize = builder.displayMaxSize / 4;

        this.colorTitle = builder.colorTitle;
        this.colorDescription = builder.colorDescription;
        this.buttonText = builder.buttonText;
        this.styleRes = builder.styleRes;
        this.colorButton = builder.colorButton;
        this.cancelable = builder.cancelable;
        this.fullScreenMode = builder.fullScreenMode;
        this.isLeft = builder.isLeft;
    }

    /**
     * Set when the timer fires while the activity is not RESUMED, so that onResume restarts the
     * countdown.
     */
    boolean is_resumed = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (hasEnableTimer) {
            new ShowCaseDismisser(timerAutoClose).setShowCaseDismisserInterface(() -> {
                // Dismisses only in the RESUMED state and otherwise defers through is_resumed. An
                // exception during the check notifies the listener without dismissing.
                try {
                    if (getActivity().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                        dismiss();
                        if (showCaseDismisserInterface != null) showCaseDismisserInterface.onDismiss();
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

        // Restarts a full countdown of timerAutoClose. is_resumed is cleared only after a dismiss
        // in the RESUMED state.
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
        // The window is stretched to the screen, its dimming is cleared and its background made
        // transparent, so everything visible is drawn by the views in the layout.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (fullScreenMode) {
                getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.show_case_layout, container, false);

        // Order matters: createDescription and createButton read textViewTitle and
        // textViewDescription, which must already be built or left null by this point.
        createCircleView();
        createTitle();
        createDescription();
        createButton();

        RelativeLayout relativeRootView = view.findViewById(R.id.relativeRootView);
        // The root stays transparent, and backgroundColor goes to the CircleView instead.
        relativeRootView.setBackgroundColor(Color.TRANSPARENT);
        relativeRootView.addView(circleView);

        LinearLayout linearLayout = new LinearLayout(relativeRootView.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Posted so that it runs after a layout pass, when the measured height is known. The block
        // moves up until its bottom sits at y; y 440 and height 300 give setY(140).
        linearLayout.post(() -> linearLayout.setY(((float)y - linearLayout.getMeasuredHeight())));

        // Children stack vertically in the order they are added (title, description, button), and
        // any that were not created are skipped.
        if (textViewTitle != null) {
            linearLayout.addView(textViewTitle);
        }

        if (textViewDescription != null) {
            linearLayout.addView(textViewDescription);
        }

        if (showCaseButton != null) {
            linearLayout.addView(showCaseButton);
        }

        relativeRootView.addView(linearLayout);

        // This tap path calls only dismiss(); showCaseDismisserInterface is not notified.
        if (cancelable) {
            relativeRootView.setOnClickListener(clickedView -> {
                dismiss();
            });
        }

        return view;
    }

    private void createCircleView() {
        // The circle view fills the whole root; x and y are truncated to int for setCircleXY.
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        rootParams.setMargins(0, 0, 0, 0);
        circleView = new CircleView(getContext());
        circleView.setStrokeColor(strokeColor);

        circleView.setBackgroundColor(backgroundColor);
        circleView.setCircleXY((int) x, (int) y);
        // The second argument is displayMaxSize when isInside is true, and strokeSize otherwise.
        circleView.setSizeCircle((int) size, isInside ? displayMaxSize : strokeSize);

        circleView.setLayoutParams(rootParams);
    }

    private void createTitle() {
        // An empty title leaves textViewTitle null. Margins are in pixels.
        if (title.length() > 0) {
            textViewTitle = new TextView(getContext());
            textViewTitle.setText(title);

            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // if it needs target rule: left or right
            if (isLeft) {
                // Left placement: a 100 px left margin and a top margin of size/2, e.g. 103 for a
                // size of 206.
                titleParams.setMargins(100, (int) size / 2, 0, 0);
            } else {
                // Right placement: a top margin of size*2 - strokeSize, e.g. 412 for a size of 206
                // with no stroke, and a right margin of size. size is truncated before it is
                // doubled.
                titleParams.setMargins(0, (int) size * 2 - (int) strokeSize, (int) size, 0);
                titleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                textViewTitle.setGravity(Gravity.RIGHT);
            }
            textViewTitle.setId(View.generateViewId());
            textViewTitle.setLayoutParams(titleParams);
            textViewTitle.setTypeface(Typeface.DEFAULT_BOLD);
            textViewTitle.setTextColor(colorTitle);
            textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        }
    }

    private void createDescription() {
        // An empty description leaves textViewDescription null.
        if (description.length() > 0) {
            textViewDescription = new TextView(getContext());
            textViewDescription.setText(description);
            textViewDescription.setId(View.generateViewId());

            RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // if it needs target rule: left or right
            if (isLeft) {
                if (textViewTitle != null) {
                    // With a title, the description sits 10 px below it and keeps the title's 100
                    // px left margin.
                    rootParams.setMargins(100, 10, 0, 0);
                    rootParams.addRule(RelativeLayout.BELOW, textViewTitle.getId());
                } else {
                    // Without a title, the left margin is strokeSize + doublesize, e.g. 0 + 453 =
                    // 453 px, and the top margin is size/2.
                    rootParams.setMargins((int) strokeSize + (int) doublesize, (int) size / 2, 0, 0);
                }
                textViewDescription.setLayoutParams(rootParams);
                textViewDescription.setTextColor(colorDescription);
                textViewDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            } else {
                if (textViewTitle != null) {
                    // Right-aligned with a right margin of size, like the title, and the text
                    // itself is right-justified.
                    rootParams.setMargins(0, 10, (int) size, 0);
                    rootParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    textViewDescription.setGravity(Gravity.RIGHT);

                    rootParams.addRule(RelativeLayout.BELOW, textViewTitle.getId());
                } else {
                    rootParams.setMargins(0, (int) size / 2, (int) size, 0);
                    rootParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
            }

            textViewDescription.setLayoutParams(rootParams);
            textViewDescription.setTextColor(colorDescription);
            textViewDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
    }

    private void createButton() {
        // Empty button text leaves showCaseButton null.
        if (buttonText.length() > 0) {
            showCaseButton = new Button(getContext(), null);
            showCaseButton.setText(buttonText);
            showCaseButton.setId(View.generateViewId());

            RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // if it needs target rule: left or right
            if (isLeft) {
                // The button anchors below the description if there is one, or else below the
                // title. With neither, it falls back to a top margin of size/2.
                if (textViewDescription != null) {
                    rootParams.setMargins(100,40, 0,0);
                    rootParams.addRule(RelativeLayout.BELOW, textViewDescription.getId());
                } else if (textViewTitle != null) {
                    rootParams.setMargins(100,40, 0,0);
                    rootParams.addRule(RelativeLayout.BELOW, textViewTitle.getId());
                } else {
                    rootParams.setMargins(100, (int) size / 2, 100, 100);
                }
            } else {
                // The right-aligned variants use a right margin of size so the button lines up
                // with the texts above it.
                if (textViewDescription != null) {
                    rootParams.addRule(RelativeLayout.BELOW, textViewDescription.getId());
                    rootParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rootParams.setMargins(0, 20, (int) size, 0);
                } else if (textViewTitle != null) {
                    rootParams.addRule(RelativeLayout.BELOW, textViewTitle.getId());
                    rootParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rootParams.setMargins(0, 20, (int) size, 0);
                } else {
                    rootParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rootParams.setMargins(100, (int) size / 2, (int) size, 100);
                }
            }

            showCaseButton.setLayoutParams(rootParams);
            // Padding and margins are raw pixels, while the text size is 18 dip.
            showCaseButton.setPadding(20, 0, 20, 0);
            showCaseButton.setTextColor(colorButton);
            showCaseButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

            // The background is replaced only when setStyleButton gave a value other than -1.
            if (styleRes != -1) {
                showCaseButton.setBackgroundResource(styleRes);
            }

            // A click only forwards to onClickListener, which is read at click time. The dialog
            // stays open unless the listener closes it.
            showCaseButton.setOnClickListener(view -> {
                if (onClickListener != null) onClickListener.onClick();
            });
        }
    }

    /**
     * The listener is read when the timer callback runs, so it must be set before the countdown
     * ends to be notified.
     */
    public void setShowCaseDismisserInterface(ShowCaseDismisserInterface showCaseDismisserInterface) {
        this.showCaseDismisserInterface = showCaseDismisserInterface;
    }

    /**
     * Can be set after build(). While the listener is null, the button does nothing when clicked.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
