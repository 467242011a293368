package alnera.ru.ctv.Others.ReportDialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import alnera.ru.ctv.Constants.Enums.ProblemSource;
import alnera.ru.ctv.Constants.Enums.ProblemType;
import alnera.ru.ctv.MainActivity;
import alnera.ru.ctv.R;
import alnera.ru.mathlibrary.TLoader;

/**
 * What the phone and TV report sheets share: where the report was opened from, the theme they
 * follow (re-applied when it changes), one toast at a time, the ticked problems and the screen
 * size they lay themselves out by. Dismissing a sheet lets MainActivity open a new one.
 */
public abstract class BaseReportDialog extends BottomSheetDialogFragment {

    public interface ReportDialogInterface {
        void onSendButtonClicked(String message, ArrayList<ProblemType> problems, @Nullable String email);
    }

    /**
     * The source is the side bar unless the opener sets another one.
     */
    private ProblemSource reportSource = ProblemSource.SIDE_BAR;
    private boolean whiteTheme = true;
    private Toast toast;
    private View orientationView;
    private Runnable onOrientationChangeListener;
    private int lastOrientation = Configuration.ORIENTATION_UNDEFINED;

    public abstract void setReportDialogInterface(ReportDialogInterface reportDialogInterface);

    protected abstract void updateTheme();

    public abstract void disableClickSendButton();

    public abstract void enableClickSendButton();

    public ProblemSource getReportSource() {
        return reportSource;
    }

    public void setReportSource(ProblemSource reportSource) {
        this.reportSource = reportSource;
    }

    protected boolean isWhiteTheme() {
        return whiteTheme;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so the theme is known before the views are built.
        whiteTheme = TLoader.getTheme(requireContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme may have changed while the sheet was in the background.
        whiteTheme = TLoader.getTheme(requireContext());
        updateTheme();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a real orientation change runs the listener; other configuration changes do not.
        if (newConfig.orientation != lastOrientation) {
            lastOrientation = newConfig.orientation;
            if (orientationView != null && onOrientationChangeListener != null) {
                // The listener is posted so it runs on the main thread after this configuration
                // change has been handled.
                orientationView.post(onOrientationChangeListener);
            }
        }
        // Night mode may flip with the configuration. Views are restyled only when the stored
        // theme differs from the current one.
        boolean theme = TLoader.getTheme(requireContext());
        if (theme != whiteTheme) {
            whiteTheme = theme;
            updateTheme();
        }
    }

    /** Shows the toast in place of the one still shown, so messages do not queue up. */
    public void showToast(Toast toast) {
        if (this.toast != null) {
            this.toast.cancel();
        }
        this.toast = toast;
        toast.show();
    }

    /**
     * Runs the listener (posted to the view) each time the sheet is shown in another orientation
     * than before, so the sheet can lay itself out again.
     */
    protected void setOnOrientationChangeListener(View view, Runnable listener) {
        orientationView = view;
        onOrientationChangeListener = listener;
        // Starting from the current orientation keeps the listener from firing for the orientation
        // the sheet opened in.
        lastOrientation = getOrientation();
    }

    /** Marks every problem box of the form with the problem it reports. */
    protected void setupProblems(ViewGroup root) {
        // The walk recurses into nested groups, so boxes inside any layout container get their
        // tag.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof CheckBox) {
                child.setTag(toProblemType(child.getId()));
            } else if (child instanceof ViewGroup) {
                setupProblems((ViewGroup) child);
            }
        }
    }

    protected ArrayList<ProblemType> getProblems(ArrayList<CheckBox> checkBoxes) {
        ArrayList<ProblemType> problems = new ArrayList<>();
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                Object tag = checkBox.getTag();
                // The box id is used when setupProblems has not tagged this box.
                problems.add(tag instanceof ProblemType ? (ProblemType) tag : toProblemType(checkBox.getId()));
            }
        }
        return problems;
    }

    /** Lets the sheet take the whole screen height. */
    protected void setFullScreen(Dialog dialog) {
        if (dialog == null) return;
        // Both the material sheet container and the window are set to full size. A missing
        // container is skipped.
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            bottomSheet.setLayoutParams(layoutParams);
        }
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private static ProblemType toProblemType(int checkBoxId) {
        if (checkBoxId == R.id.incorrect_epg) return ProblemType.INCORRECT_EPG;
        if (checkBoxId == R.id.incorrect_epg_time) return ProblemType.INCORRECT_EPG_TIME;
        if (checkBoxId == R.id.video_error) return ProblemType.VIDEO_ERROR;
        if (checkBoxId == R.id.low_quality) return ProblemType.LOW_QUALITY;
        if (checkBoxId == R.id.ads_volume) return ProblemType.ADS_VOLUME;
        if (checkBoxId == R.id.bad_ads) return ProblemType.BAD_ADS;
        if (checkBoxId == R.id.empty_epg) return ProblemType.EMPTY_EPG;
        if (checkBoxId == R.id.ads_overlay) return ProblemType.ADS_OVERLAY;
        if (checkBoxId == R.id.sound_error) return ProblemType.SOUND_ERROR;
        if (checkBoxId == R.id.black_screen) return ProblemType.BLACK_SCREEN;
        // A box with any unlisted id reports OTHER.
        return ProblemType.OTHER;
    }

    protected int getScreenWidth() {
        // This is in pixels from the current display metrics, so it changes with rotation.
        return getResources().getDisplayMetrics().widthPixels;
    }

    protected int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (toast != null) {
            // A toast still on screen is cancelled so it does not outlive the sheet.
            toast.cancel();
        }
        // The flag is cleared on every dismiss, so MainActivity can show the next sheet.
        MainActivity.isReportDialogShown = false;
    }
}
