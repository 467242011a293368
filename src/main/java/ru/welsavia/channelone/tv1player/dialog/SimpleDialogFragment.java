/*
 * Builds a plain AlertDialog from strings held in the fragment arguments and forwards button
 * presses and cancellation to a listener. Builder writes the title, message, button texts,
 * touch-outside flag and any extra bundle into the arguments. onAttach finds the listener on the
 * activity or else the target fragment. onCreateDialog adds a title, message or button only for
 * keys present in those arguments. The listener must be found at attach time, because the
 * callbacks use it without a null check.
 */
package ru.welsavia.channelone.tv1player.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class SimpleDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_CONTENT = "content";
    private static final String ARG_POSITIVE_TEXT = "positive_text";
    private static final String ARG_NEGATIVE_TEXT = "negative_text";
    private static final String ARG_CANCELED_ON_TOUCH_OUTSIDE = "canceled_on_touch_outside";

    private DialogActionsListener mButtonClickListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is checked before the target fragment. If neither implements
        // DialogActionsListener, attaching throws IllegalStateException.
        if (getActivity() instanceof DialogActionsListener) {
            mButtonClickListener = (DialogActionsListener) context;
        } else if (getTargetFragment() instanceof DialogActionsListener) {
            mButtonClickListener = (DialogActionsListener) getTargetFragment();
        } else {
            throw new IllegalStateException("Activity or target fragment must implements OnDialogButtonClickListener!");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press, or an outside touch when that is allowed, ends here and is reported as
        // onCancel rather than onNegative.
        mButtonClickListener.onCancel(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        Bundle args = getArguments();

        if (args.containsKey(ARG_TITLE)) {
            builder.setTitle(args.getString(ARG_TITLE));
        }
        if (args.containsKey(ARG_CONTENT)) {
            builder.setMessage(args.getString(ARG_CONTENT));
        }
        if (args.containsKey(ARG_POSITIVE_TEXT)) {
            // Standard AlertDialog buttons close the dialog after this callback, so no dismiss
            // call is needed.
            builder.setPositiveButton(args.getString(ARG_POSITIVE_TEXT), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mButtonClickListener.onPositive(SimpleDialogFragment.this);
                }
            });
        }
        if (args.containsKey(ARG_NEGATIVE_TEXT)) {
            builder.setNegativeButton(args.getString(ARG_NEGATIVE_TEXT), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mButtonClickListener.onNegative(SimpleDialogFragment.this);
                }
            });
        }

        Dialog result = builder.create();
        // The true fallback applies only when the key is missing. build() always writes the
        // Builder's flag, which is false unless set.
        result.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELED_ON_TOUCH_OUTSIDE, true));

        return result;
    }

    public static class Builder {
        private String mTitle;
        private String mContent;
        private String mPositiveText;
        private String mNegativeText;
        private Bundle mAdditionalParams;
        private boolean mCanceledOnTouchOutside;

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder content(String content) {
            mContent = content;
            return this;
        }

        public Builder positiveText(String text) {
            mPositiveText = text;
            return this;
        }

        public Builder negativeText(String text) {
            mNegativeText = text;
            return this;
        }

        public Builder addArguments(Bundle args) {
            mAdditionalParams = args;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public SimpleDialogFragment build() {
            SimpleDialogFragment dialog = new SimpleDialogFragment();
            Bundle args = new Bundle();
            args.putString(ARG_TITLE, mTitle);
            args.putString(ARG_CONTENT, mContent);
            args.putString(ARG_POSITIVE_TEXT, mPositiveText);
            args.putString(ARG_NEGATIVE_TEXT, mNegativeText);
            args.putBoolean(ARG_CANCELED_ON_TOUCH_OUTSIDE, mCanceledOnTouchOutside);
            if (mAdditionalParams != null) {
                // Added last, so same-named keys in the extra bundle override the values written
                // above.
                args.putAll(mAdditionalParams);
            }
            dialog.setArguments(args);
            return dialog;
        }
    }

    public interface DialogActionsListener {

        void onPositive(SimpleDialogFragment dialogFragment);

        void onNegative(SimpleDialogFragment dialogFragment);

        void onNeutral(SimpleDialogFragment dialogFragment);

        void onCancel(SimpleDialogFragment dialogFragment);
    }

}
