/*
 * Shows a TV bottom-sheet form for reporting a problem, with the same exclusive check box pairs,
 * an optional email field checked as it is typed, and a send button. setupViews collects the check
 * boxes. updateTheme colours them and attaches focus listeners, then runs validateEmail.
 * validateEmail shows or hides an error label, and updateSendButton sets the send button's
 * activated state from the checked boxes and that label's visibility. When the dialog is shown,
 * setupDialog expands the sheet, fixes its width and adds a back button outside it, and focusing
 * the email field stretches the sheet to full height and raises the keyboard.
 */
package alnera.ru.ctv.Others.ReportDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

import alnera.ru.ctv.Others.Utils;
import alnera.ru.ctv.R;
import alnera.ru.ctv.databinding.ReportBottomSheetLayoutTvBinding;

public class ReportDialogTV extends BaseReportDialog {
    /**
     * Null until onCreateView runs; the helpers that may be called earlier return early while it
     * is null.
     */
    private ReportBottomSheetLayoutTvBinding binding;
    private final ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    private ReportDialogInterface reportDialogInterface;
    /**
     * Defaults to true; when false, the video error box is checked and locked in setupViews.
     */
    private boolean playlistLoaded = true;
    /**
     * Set in onCreateDialog and read by the focus handling, updateDialogHeight and setupDialog.
     */
    private Dialog dialog;



    public ReportDialogTV() {
    }

    public ReportDialogTV(boolean playlistLoaded) {
        this.playlistLoaded = playlistLoaded;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ReportBottomSheetLayoutTvBinding.inflate(inflater, container, false);

        binding.mailingInfoTextView.setVisibility(View.VISIBLE);

        binding.getRoot().post(() -> {
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.getRoot().getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            binding.getRoot().setLayoutParams(layoutParams);
        });


        // On focus the sheet container grows to full height, and on blur it goes back to wrapping
        // its content; the keyboard is then shown or hidden to match. This depends on dialog
        // already being set, which holds once the dialog exists.
        binding.mailInputEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (getContext() == null) return;

            updateDialogHeight(hasFocus);

            final FrameLayout parentLayout = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);

            if (parentLayout == null) return;

            // Posted so the keyboard request comes after the height change has been applied.
            parentLayout.post(() -> {
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                if (!hasFocus) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } else {
                    imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                }
            });

        });

        // setupViews fills checkBoxes before updateTheme colours them and attaches their focus
        // listeners; updateTheme also ends in validateEmail, which sets the first send button
        // state.
        setupViews();
        updateTheme();

        binding.mailInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                validateEmail();
            }
        });

        // Posted so the field has its laid-out width, which then caps its width so longer input
        // cannot widen it.
        binding.mailInputEditText.post(() -> {
            binding.mailInputEditText.setMaxWidth(binding.mailInputEditText.getWidth());
        });

        setupProblems(binding.getRoot());
        return binding.getRoot();
    }

    /**
     * Null or empty input counts as valid, as it does in sendReport. Only non-empty text that
     * Utils.isCorrectMail rejects shows the required-field label and the error background.
     */
    private void validateEmail() {
        if (binding == null) return;

        if ((binding.mailInputEditText.getText() == null || binding.mailInputEditText.getText().toString().isEmpty()) || Utils.isCorrectMail(binding.mailInputEditText.getText().toString())) {
            binding.obligatoryFieldTextView.setVisibility(View.GONE);
            binding.mailInputEditText.setBackground(getResources().getDrawable(R.drawable.issue_mail_edit_text_background));
        } else {
            binding.obligatoryFieldTextView.setVisibility(View.VISIBLE);
            binding.mailInputEditText.setBackground(getResources().getDrawable(R.drawable.issue_mail_edit_text_error_background));
        }

        // Runs after the label's visibility is set, because updateSendButton reads that
        // visibility.
        updateSendButton();

    }

    @Override
    public void setReportDialogInterface(ReportDialogInterface reportDialogInterface) {
        this.reportDialogInterface = reportDialogInterface;
    }

    @Override
    protected void updateTheme() {
        if (binding != null) {
            @ColorInt int textTitleColor = getResources().getColor(isWhiteTheme() ? R.color.black : R.color.white);
            binding.titleTextView.setTextColor(textTitleColor);

            // Each box gets a colour from its current focus and a focus listener.
            // setOnFocusChangeListener replaces any earlier one, so repeated theme updates do not
            // stack listeners.
            for (CheckBox checkBox : checkBoxes) {
                updateCheckBoxTextColor(checkBox, checkBox.isFocused());
                checkBox.setOnFocusChangeListener((v, hasFocus) -> {
                    updateCheckBoxTextColor(checkBox, hasFocus);
                });
            }

            binding.mailInputEditText.setTextColor(getResources().getColor(isWhiteTheme() ? R.color.colorIssueEditTextColor : R.color.colorIssueEditTextColorDark));
            binding.mailInputEditText.setHintTextColor(getResources().getColor(isWhiteTheme() ? R.color.colorIssueHint : R.color.colorIssueHintDark));

            binding.getRoot().setBackground(getResources().getDrawable(isWhiteTheme() ? R.drawable.rounded_bottom_sheet_dialog : R.drawable.rounded_bottom_sheet_dialog_dark));
            binding.mailingInfoTextView.setTextColor(getResources().getColor(isWhiteTheme() ? R.color.colorLightGray400 : R.color.colorDarkGray300));

            validateEmail();
        }
    }

    /**
     * Text is black only in the light theme on an unfocused box; a focused box, or any box in the
     * dark theme, gets white.
     */
    private void updateCheckBoxTextColor(CheckBox checkBox, boolean isHasFocus) {
        checkBox.setTextColor(getResources().getColor(isWhiteTheme() && !isHasFocus ? R.color.black : R.color.white));
    }

    private void setupViews() {
        binding.sendButton.setOnClickListener(v -> sendReport());


        for (int i = 0; i < binding.containerLinearLayout.getChildCount(); i++) {
            View view = binding.containerLinearLayout.getChildAt(i);
            if (view instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) view;
                checkBoxes.add(checkBox);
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

                // Checks and locks video error, then validateEmail refreshes the error label and
                // the send button state.
                if (!playlistLoaded && checkBox.getId() == R.id.video_error) {
                    checkBox.setEnabled(false);
                    checkBox.setChecked(true);
                    validateEmail();
                }
            }

        }
        updateSendButton();
    }

    /**
     * Changes the height of the Material sheet container, not the form root, and then reapplies
     * the root width; it returns quietly if the container is not found.
     */
    private void updateDialogHeight(boolean hasFocus) {
        final FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet == null) return;

        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
        layoutParams.height = hasFocus ? CoordinatorLayout.LayoutParams.MATCH_PARENT : CoordinatorLayout.LayoutParams.WRAP_CONTENT;

        bottomSheet.setLayoutParams(layoutParams);

        bottomSheet.requestLayout();

        setupDialogWidth();
    }

    /**
     * Activated only when a box is checked and the email error label is hidden. For example, with
     * video error checked but the text "abc" rejected, the label is visible and the button stays
     * inactive.
     */
    private void updateSendButton() {
        if (binding == null || getContext() == null) return;
        boolean isEnabled = false;

        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked() && binding.obligatoryFieldTextView.getVisibility() == View.GONE) {
                isEnabled = true;
                break;
            }
        }

        binding.sendButton.setActivated(isEnabled);
    }


    /**
     * Checks the input itself instead of relying on the activated look. With no box checked it
     * shows a toast and stops; with non-empty text that Utils.isCorrectMail rejects it shows
     * another toast and stops. The message holds only the checked labels, each followed by a
     * newline.
     */
    private void sendReport() {
        if (binding == null) return;

        StringBuilder stringBuilder = new StringBuilder();
        boolean isProblemSelected = false;

        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                stringBuilder.append(checkBox.getText().toString());
                stringBuilder.append("\n");
                isProblemSelected = true;
            }
        }

        if (!isProblemSelected) {

            Toast toast = Toast.makeText(getContext(), R.string.report_no_variants_selected, Toast.LENGTH_SHORT);

            showToast(toast);

            return;
        }

        final Editable mailEditable = binding.mailInputEditText.getText();

        if (mailEditable != null && mailEditable.length() > 0 && !Utils.isCorrectMail(mailEditable.toString())) {

            Toast toast = Toast.makeText(getContext(), R.string.report_incorrect_email_text, Toast.LENGTH_SHORT);
            showToast(toast);
            return;
        }

        if (reportDialogInterface != null) {
            // Passes the field's text, which may be an empty string, and passes null only when the
            // Editable itself is null.
            reportDialogInterface.onSendButtonClicked(stringBuilder.toString(), getProblems(checkBoxes), mailEditable != null ? mailEditable.toString() : null);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setOnShowListener(di -> {
            setupDialog();
        });

        // Tapping outside the sheet does not cancel it.
        dialog.setCanceledOnTouchOutside(false);

        this.dialog = dialog;
        return dialog;
    }


    /**
     * Runs on every show. After the calls below the sheet ends expanded, not hideable and not
     * draggable in either orientation, since the later setDraggable(false) overrides the
     * orientation-based value.
     */
    private void setupDialog() {
        if (getContext() == null) return;
        setFullScreen(dialog);

        BottomSheetBehavior behavior = BottomSheetBehavior.from((FrameLayout) dialog.findViewById(R.id.design_bottom_sheet));

        boolean isHorizontalOrientation = getOrientation() == Configuration.ORIENTATION_LANDSCAPE;

        behavior.setDraggable(isHorizontalOrientation);
        behavior.setHideable(false);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setDraggable(false);

        setupDialogWidth();

        // The back button is placed in the outer container that holds the bottom sheet
        final FrameLayout parentLayout = (FrameLayout) binding.getRoot().getParent().getParent().getParent();

        // Inflating with a parent attaches report_back_layout to parentLayout and returns
        // parentLayout, so the back button is then looked up by id within it.
        final Button backButton = (Button) getLayoutInflater().inflate(R.layout.report_back_layout, parentLayout).findViewById(R.id.back_button);
        backButton.setVisibility(View.GONE);

        // The button stays hidden until its gravity has been set on the next frame, so it never
        // shows in its default position.
        backButton.post(() -> {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) backButton.getLayoutParams();
            lp.gravity = Gravity.START | Gravity.LEFT;
            backButton.setLayoutParams(lp);
            backButton.setVisibility(View.VISIBLE);

            backButton.setOnClickListener(v -> {
                if (dialog != null) {
                    // Dismisses the fragment as well as its dialog.
                    dismiss();
                    dialog.dismiss();
                }
            });
        });
    }

    private void setupDialogWidth() {
        if (binding == null || getContext() == null) return;

        // Unlike the phone variant, the width keeps both side margins in every orientation and is
        // applied at once, with no post.
        int width = getScreenWidth() - (int) getResources().getDimension(R.dimen.horizontalWindowSideMargin) * 2;

        ViewGroup.LayoutParams lp = binding.getRoot().getLayoutParams();
        lp.width = width;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        binding.getRoot().setLayoutParams(lp);
        binding.getRoot().requestLayout();
    }

    /**
     * Changes only clickability, separate from the activated look; it needs binding to be
     * non-null.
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
