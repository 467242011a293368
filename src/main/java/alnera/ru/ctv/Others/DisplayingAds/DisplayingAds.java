/*
 * Shows a bottom sheet that explains why ads are shown, offers a purchase to remove them, and
 * closes itself after a timeout. The sheet first shows only the title. It expands when billing
 * reports it is ready, or when a short delayed post fires. The billing observer fills in the text:
 * fixed welcome text for subscribers, or the A/B test strings loaded by runTest for everyone else.
 * The sheet closes through the purchase button, the skip button or a ten-second timer. Each of
 * these cancels pending posts, records the display in the presets repository and, when a listener
 * is set, detaches the billing observer and reports the outcome with the current SKU id.
 */
package alnera.ru.ctv.Others.DisplayingAds;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import alnera.ru.ctv.Billing.StatusBilling;
import alnera.ru.ctv.Billing.mvvm.Billing;
import alnera.ru.ctv.Billing.mvvm.data.DataInitedBilling;
import alnera.ru.ctv.MainActivity;
import alnera.ru.ctv.Others.Utils;
import alnera.ru.ctv.R;
import alnera.ru.data.presets.PresetsRepositoryImpl;
import alnera.ru.domain.ManualDI;
import alnera.ru.mathlibrary.TLoader;

public class DisplayingAds extends BottomSheetDialogFragment {
    /**
     * True from onViewCreated until dismissDialog runs; callers read it through isDialogShown.
     */
    private boolean dialogShown = false;
    /**
     * Set once in getTvModeInfo when the app runs on a TV; it decides which button requests focus
     * for remote navigation.
     */
    private boolean tvMode = false;
    /**
     * Copied from the latest billing data and forwarded to the listener by the skip button.
     */
    private boolean hasSubscribed = false;
    /**
     * Set when the timeout fires while the fragment is neither started nor resumed, so onResume
     * can finish the hide later.
     */
    private boolean needToHideDialog = false;

    private LinearLayout rootView;
    private TextView titleTextView;
    private TextView textTextView;
    private Button disableAdsButton;
    private Button skipButton;
    private ImageView iconImageView;
    private Context context;
    /**
     * hideDialogHandler is created only by the first showFullDialog, so the ten-second timer
     * starts once; showFullDialogHandler is created in initViews.
     */
    private Handler hideDialogHandler;
    private Handler showFullDialogHandler;


    private DisplayingAdsInterface displayingAdsInterface;

    // для ab теста
    private String titleText;
    /**
     * These stay null until runTest runs; a null or empty value leaves the layout's own string in
     * place.
     */
    private String dialogText;
    private String purchaseButtonText;

    public DisplayingAds() {
    }


    /**
     * Stays empty until the billing observer first fires; every listener callback receives it.
     */
    private String sku_id = "";

    private Billing billing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run first because the billing observer writes into the views it looks up,
        // and onAttach must already have set context for the billing and TV checks.
        View v = inflater.inflate(R.layout.displaying_ads_layout, container, false);
        initViews(v);
        initBillingObserver();
        getTvModeInfo();
        return v;
    }

    /**
     * Each call draws and stores a new test group before reading it back, so the strings match the
     * group just saved; it must run before the observer fires for them to take effect.
     */
    public void runTest(Context context) {
        DisplayingAdsABTest.setTestGroup(context);
        DisplayingAdsABTest.TestData testData = DisplayingAdsABTest.getTestData(context);
        titleText = testData.getTitle();
        dialogText = testData.getText();
        purchaseButtonText = testData.getButtonText();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every layout pass of the view and reapplies the settings, so the sheet stays
        // expanded and cannot be cancelled by the back key or an outside tap.
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setHideable(false);
            behavior.setPeekHeight(0);

            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // A drag that collapses the sheet is snapped straight back to expanded, so the
                    // user cannot swipe it away.
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }
            });

        });

        updateTheme();
        dialogShown = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Completes a timeout that arrived while the fragment was paused.
        if (needToHideDialog) {
            hideDialogRunnable.run();
        }
    }

    /**
     * The text, both buttons and the icon start hidden so the sheet first shows only the title;
     * showFullDialog reveals them.
     */
    private void initViews(View v) {
        rootView = v.findViewById(R.id.root);
        titleTextView = v.findViewById(R.id.title_text_view);
        textTextView = v.findViewById(R.id.text_text_view);
        textTextView.setVisibility(View.GONE);
        disableAdsButton = v.findViewById(R.id.disable_ads_button);
        disableAdsButton.setVisibility(View.GONE);
        // Dismisses first, then, only if a listener is set, detaches the billing observer and
        // passes the SKU id.
        disableAdsButton.setOnClickListener(view -> {
            dismissDialog();
            if (displayingAdsInterface != null) {
                removeBillingObserver();
                displayingAdsInterface.onDisableAdsClicked(sku_id);
            }
        });
        skipButton = v.findViewById(R.id.skip_button);
        skipButton.setVisibility(View.GONE);
        // Same order as the purchase button, but it also reports whether the user is subscribed.
        skipButton.setOnClickListener(view -> {
            dismissDialog();
            if (displayingAdsInterface != null) {
                removeBillingObserver();
                displayingAdsInterface.onSkipClicked(hasSubscribed, sku_id);
            }
        });
        iconImageView = v.findViewById(R.id.icon);
        iconImageView.setVisibility(View.GONE);


        showFullDialogHandler = new Handler();
        // Reveals the full layout after 5 ms even when billing has not yet reported readiness.
        showFullDialogHandler.postDelayed(showDialogRunnable, 5);
    }

    private Observer<DataInitedBilling> observer;

    /**
     * Uses getActivity as the lifecycle owner and casts it to MainActivity, so the host must be
     * that activity.
     */
    private void initBillingObserver() {
        billing = ManualDI.provideBilling(context);
        observer = billing -> {
            showFullDialogHandler.removeCallbacks(this::showFullDialog);
            hasSubscribed = billing.isHasSubsribed();
            sku_id = billing.getSkuId();
            // Subscribers get fixed welcome text; everyone else gets the A/B strings, each applied
            // only when it is non-null and non-empty.
            if (hasSubscribed) {
                if (titleTextView != null) {
                    titleTextView.setText("Добро пожаловать!");
                }
                if (textTextView != null) {
                    textTextView.setText("Спасибо, что оформили подписку! Это позволяет нам поддерживать разработку приложения.");
                }
            } else {
                if (titleText != null && !titleText.isEmpty()) {
                    titleTextView.setText(titleText);
                }
                if (dialogText != null && !dialogText.isEmpty()) {
                    textTextView.setText(dialogText);
                }
                if (purchaseButtonText != null && !purchaseButtonText.isEmpty()) {
                    disableAdsButton.setText(purchaseButtonText);
                }
            }
            // Example: billing that is initialized with no subscription makes the purchase button
            // visible and, on TV, focused. Billing that is not initialized leaves the purchase
            // button hidden and focuses skip instead on TV.
            boolean isInitedBilling = checkStatusBilling(billing.getDataInitBilling().getStateInited());
            if (isInitedBilling && disableAdsButton != null) {
                if (!hasSubscribed) {
                    disableAdsButton.setVisibility(View.VISIBLE);
                    if (tvMode) disableAdsButton.requestFocus();
                }
            } else {
                if (skipButton != null) {
                    if (tvMode) skipButton.requestFocus();
                }
            }
            // Only ready billing expands the sheet here; otherwise the earlier delayed post does
            // it.
            if (isInitedBilling) {
                showFullDialog();
            }
        };
        billing.getLiveDataInitedBilling((MainActivity) getActivity()).observe(getActivity(), observer);
    }

    private boolean checkStatusBilling(StatusBilling inited) {
        // True only for the two OK states; every other status counts as not initialized.
        return inited == StatusBilling.GOOGLE_OK
                || inited == StatusBilling.HUAWEI_OK;
    }

    private void removeBillingObserver() {
        // Casts the attached context to MainActivity, matching the owner used when observing.
        billing.getLiveDataInitedBilling((MainActivity) context).removeObserver(observer);
    }


    /**
     * Colours are inverted against the app theme: a dark theme gives a white background with dark
     * text, a light theme the reverse. Does nothing before onAttach sets context.
     */
    private void updateTheme() {
        if (context != null) {
            boolean isDarkTheme = TLoader.getTheme(context);
            int textColor = getResources().getColor(
                    isDarkTheme ? R.color.colorBackgroundDark : R.color.white
            );
            int backgroundColor = getResources().getColor(
                    isDarkTheme ? R.color.white : R.color.colorBackgroundDark
            );
            rootView.setBackgroundColor(backgroundColor);
            titleTextView.setTextColor(textColor);
            textTextView.setTextColor(textColor);
        }
    }

    private Runnable hideDialogRunnable = () -> {
        // Dismisses only while the fragment is started or resumed; otherwise it defers to onResume
        // through needToHideDialog.
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED || getLifecycle().getCurrentState() == Lifecycle.State.STARTED) {
            dismissDialog();
            if (displayingAdsInterface != null) {
                removeBillingObserver();
                displayingAdsInterface.onTimeoutHided(sku_id);
            }
        } else {
            needToHideDialog = true;
        }
    };

    private Runnable showDialogRunnable = this::showFullDialog;

    /**
     * Reached from both the delayed post and the observer; repeated calls reapply the same layout,
     * and the hide timer starts only on the first call.
     */
    private void showFullDialog() {
        if (rootView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            params.gravity = Gravity.NO_GRAVITY;
            rootView.setLayoutParams(params);
        }
        if (titleTextView != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleTextView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            titleTextView.setLayoutParams(params);
        }
        if (textTextView != null) {
            textTextView.setVisibility(View.VISIBLE);
        }
        if (iconImageView != null) {
            iconImageView.setVisibility(View.VISIBLE);
        }
        if (skipButton != null) {
            skipButton.setVisibility(View.VISIBLE);
        }
        if (disableAdsButton != null) {
            // INVISIBLE reserves the button's space without showing it, while a button the
            // observer has already made VISIBLE stays visible.
            if (disableAdsButton.getVisibility() == View.GONE) {
                disableAdsButton.setVisibility(View.INVISIBLE);
            }
        }
        if (hideDialogHandler == null) {
            hideDialogHandler = new Handler();
            // The ten-second timeout is measured from the first full display.
            hideDialogHandler.postDelayed(hideDialogRunnable, 10 * 1000);
        }
    }

    private void dismissDialog() {
        // Cancels both pending posts so neither fires against a dismissed fragment.
        hideDialogHandler.removeCallbacks(hideDialogRunnable);
        showFullDialogHandler.removeCallbacks(showDialogRunnable);
        if (context != null) {
            // Records in the presets repository that the sheet was shown, before dismissing.
            PresetsRepositoryImpl.getInstance(context).displayingAdsDialogWasShown();
        }
        dialogShown = false;
        this.dismiss();
    }

    public boolean isDialogShown() {
        return dialogShown;
    }

    public void setDisplayingAdsInterface (DisplayingAdsInterface displayingAdsInterface) {
        this.displayingAdsInterface = displayingAdsInterface;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (context != null) {
            // Recolours on a configuration change only when the adaptive theme setting is on.
            if (TLoader.getAdaptiveTheme(context)) {
                updateTheme();
            }
        }
    }

    private void getTvModeInfo() {
        if (context != null) {
            if (Utils.isRunOnTV(context)) {
                tvMode = true;
            }
        }
    }
}
