/*
 * Shows a phone bottom-sheet form for reporting a problem, with problem check boxes, a free-text
 * field and a send button. onCreateView inflates the layout and wires the views. Check boxes that
 * are direct children of containerLinearLayout go into checkBoxes, which updateTheme,
 * updateSendButton and sendReport all iterate. The Dialog kept from onCreateDialog is what the
 * show listener, the orientation listener and the close button act on. setupDialogOrientation sets
 * draggability and peek height each time the sheet is shown, and sendReport hands the built
 * message to the caller's ReportDialogInterface; with none set, a click sends nothing.
 */
package alnera.ru.ctv.Others.ReportDialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

import alnera.ru.ctv.R;
import alnera.ru.ctv.databinding.ReportBottomSheetLayoutBinding;

public class ReportDialog extends BaseReportDialog {

    /**
     * Null until onCreateView runs; updateTheme, updateSendButton and sendReport return early
     * while it is null.
     */
    private ReportBottomSheetLayoutBinding binding;
    /**
     * Filled once in setupViews in layout order, so sendReport lists checked labels in the same
     * order as on screen.
     */
    private final ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    private ReportDialogInterface reportDialogInterface;
    /**
     * Set in onCreateDialog; the orientation listener and close button skip their work while it is
     * still null.
     */
    private Dialog dialog;
    /**
     * Defaults to true; when false, setupViews checks and locks the video error box, and the pair
     * listener never re-enables it.
     */
    private boolean playlistLoaded = true;
    private boolean inPlayer;


    public ReportDialog() {
    }

    public ReportDialog(boolean playlistLoaded, boolean inPlayer) {
        this.playlistLoaded = playlistLoaded;
        this.inPlayer = inPlayer;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ReportBottomSheetLayoutBinding.inflate(inflater, container, false);

        // Posted so it runs after the root is attached, when getLayoutParams returns the parent's
        // FrameLayout params that the cast expects.
        binding.getRoot().post(() -> {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.getRoot().getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            binding.getRoot().setLayoutParams(layoutParams);
        });

        binding.mailingInfoTextView.setVisibility(View.VISIBLE);


        // Must run before updateTheme, because updateTheme colours the check boxes collected here;
        // in the reverse order the boxes would keep their layout colours.
        setupViews();

        updateTheme();

        // Hiding and then reshowing on the decor view's next frame fires the show path again, and
        // setupDialogOrientation then recomputes the peek height for the new orientation.
        setOnOrientationChangeListener(binding.getRoot(), () -> {
            if (dialog != null) {
                dialog.hide();

                dialog.getWindow().getDecorView().post(() -> {
                    dialog.show();
                    setupDialogOrientation();
                });

            }
        });

        setupProblems(binding.getRoot());
        binding.issueEditText.setHint(R.string.report_issue_main_screen_hint);

        return binding.getRoot();
    }

    @Override
    public void setReportDialogInterface(ReportDialogInterface reportDialogInterface) {
        this.reportDialogInterface = reportDialogInterface;
    }

    @Override
    protected void updateTheme() {
        // Guards calls that arrive before onCreateView has inflated the views.
        if (binding != null) {
            @ColorInt int textTitleColor = getResources().getColor(isWhiteTheme() ? R.color.black : R.color.white);
            binding.titleTextView.setTextColor(textTitleColor);

            for (CheckBox checkBox : checkBoxes) {
                checkBox.setTextColor(getResources().getColor(
                        isWhiteTheme() ? R.drawable.check_box_text_color_selector : R.drawable.check_box_text_dark_color_selector
                ));
            }

            binding.issueEditText.setTextColor(getResources().getColor(isWhiteTheme() ? R.color.colorIssueEditTextColor : R.color.colorIssueEditTextColorDark));
            binding.issueEditText.setBackground(getResources().getDrawable(isWhiteTheme() ? R.drawable.issue_edit_text_background : R.drawable.issue_edit_text_background_dark));
            binding.issueEditText.setHintTextColor(getResources().getColor(isWhiteTheme() ? R.color.colorIssueHint : R.color.colorIssueHintDark));

            binding.getRoot().setBackground(getResources().getDrawable(isWhiteTheme() ? R.drawable.rounded_bottom_sheet_dialog : R.drawable.rounded_bottom_sheet_dialog_dark));
            binding.sendButton.setBackground(getResources().getDrawable(isWhiteTheme() ? R.drawable.bg_report_dialog_accent_button : R.drawable.bg_report_dialog_accent_dark_button));
            binding.mailingInfoTextView.setTextColor(getResources().getColor(isWhiteTheme() ? R.color.colorLightGray400 : R.color.colorDarkGray300));

        }
    }

    private void setupViews() {
        binding.sendButton.setOnClickListener(v -> sendReport());

        binding.issueEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Sets the activated look from the trimmed text, so input made only of spaces
                // counts as empty; the next check box change lets updateSendButton overwrite this
                // state.
                if (binding.issueEditText.getText().toString().trim().isEmpty()) {
                    binding.sendButton.setActivated(false);
                } else {
                    if (!binding.issueEditText.getText().toString().trim().isEmpty()) {
                        binding.sendButton.setActivated(true);
                    }
                }

            }
        });

        // Only direct children are scanned, so a CheckBox nested inside another container is not
        // collected.
        for (int i = 0; i < binding.containerLinearLayout.getChildCount(); i++) {
            View view = binding.containerLinearLayout.getChildAt(i);
            if (view instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) view;
                checkBoxes.add(checkBox);
                // The same listener on every box keeps two exclusive pairs, video error with black
                // screen and incorrect EPG with empty EPG. Checking one member unchecks and
                // disables the other, and unchecking re-enables it, except that video error is
                // re-enabled only when playlistLoaded. For example, checking videoError makes
                // blackScreen unchecked and disabled; that setChecked(false) fires this listener
                // once more, which finds the state already settled.
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (binding.videoError.isChecked()) {
                        binding.blackScreen.setEnabled(false);
                        binding.blackScreen.setChecked(false);
                    } else {
                        binding.blackScreen.setEnabled(true);
                    }

                    if (binding.blackScreen.isChecked()) {
                        binding.videoError.setEnabled(false);
                        binding.videoError.setChecked(false);
                    } else {
                        binding.videoError.setEnabled(playlistLoaded);
                    }

                    if (binding.incorrectEpg.isChecked()) {
                        binding.emptyEpg.setEnabled(false);
                        binding.emptyEpg.setChecked(false);
                    } else {
                        binding.emptyEpg.setEnabled(true);
                    }

                    if (binding.emptyEpg.isChecked()) {
                        binding.incorrectEpg.setEnabled(false);
                        binding.incorrectEpg.setChecked(false);
                    } else {
                        binding.incorrectEpg.setEnabled(true);
                    }

                    updateSendButton();
                });

                // The listener is already attached, so setChecked(true) runs it, and it disables
                // and unchecks black screen.
                if (!playlistLoaded && checkBox.getId() == R.id.video_error) {
                    checkBox.setEnabled(false);
                    checkBox.setChecked(true);
                }
            }

        }
        // Sets the initial activated state after any forced check.
        updateSendButton();



        binding.closeButton.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.cancel();
            }
        });
    }

    /**
     * Activated when at least one collected box is checked; the typed text plays no part here.
     */
    private void updateSendButton() {
        if (binding == null || getContext() == null) return;

        boolean enabled = false;
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                enabled = true;
                break;
            }
        }

        binding.sendButton.setActivated(enabled);
    }


    /**
     * Builds the message from each checked label followed by a newline, then the typed text and a
     * newline. For example, boxes labelled A and B with text x give "A\nB\nx\n". The mail argument
     * is always null in this variant.
     */
    private void sendReport() {
        if (binding == null) return;

        StringBuilder stringBuilder = new StringBuilder();

        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                stringBuilder.append(checkBox.getText().toString());
                stringBuilder.append("\n");
            }
        }

        stringBuilder.append(binding.issueEditText.getText().toString()).append("\n");

        if (reportDialogInterface != null) {
            reportDialogInterface.onSendButtonClicked(stringBuilder.toString(), getProblems(checkBoxes), null);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setOnShowListener(di -> {
            setupDialogOrientation();
        });

        // Tapping outside the sheet does not cancel it.
        dialog.setCanceledOnTouchOutside(false);

        this.dialog = dialog;
        return dialog;
    }

    private void setupDialogOrientation() {
        if (getContext() == null) return;
        // Finds the Material sheet container by design_bottom_sheet inside the dialog; it needs
        // the dialog from onCreateDialog.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((FrameLayout) dialog.findViewById(R.id.design_bottom_sheet));

        boolean isHorizontalOrientation = getOrientation() == Configuration.ORIENTATION_LANDSCAPE;

        // In landscape the sheet can be dragged, and its peek height is the display height minus
        // the top margin. In portrait it cannot be dragged, and the peek equals the root's
        // laid-out height, so the whole form shows while collapsed.
        behavior.setDraggable(isHorizontalOrientation);
        behavior.setHideable(false);

        int peekHeight = isHorizontalOrientation ? getResources().getDisplayMetrics().heightPixels - (int) getResources()
                .getDimension(R.dimen.horizontalWindowTopMargin) : binding.getRoot().getHeight();

        behavior.setPeekHeight(peekHeight, true);
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Once the sheet is fully expanded, dragging is switched off so it stays expanded.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setDraggable(false);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        setupDialogWidth();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Resizes again because the screen width and orientation may have changed.
        setupDialogWidth();
    }

    private void setupDialogWidth() {
        if (binding == null || getContext() == null) return;

        binding.getRoot().post(() -> {
            // Runs after the next layout pass and does nothing if the fragment is no longer
            // visible.
            if (!isVisible()) return;

            // Subtracts the side margin twice; for example, a 1920 px screen with a 48 px margin
            // gives 1824 px.
            int width = getScreenWidth() - (int) getResources().getDimension(R.dimen.horizontalWindowSideMargin) * 2;

            // Only landscape keeps the side margins; other orientations fill the width
            if (getOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
                width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            ViewGroup.LayoutParams lp = binding.getRoot().getLayoutParams();
            lp.width = width;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            binding.getRoot().setLayoutParams(lp);
        });
    }

    /**
     * Changes only whether clicks reach the button, separate from its activated look; it needs
     * binding to be non-null.
     */
    @Override
    public void disableClickSendButton() {
        binding.sendButton.setClickable(false);
    }

    @Override
    public void enableClickSendButton() {
        binding.sendButton.setClickable(true);
    }

    /**
     * Makes the dialog use the bottom-sheet dialog style.
     */
    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }
}
