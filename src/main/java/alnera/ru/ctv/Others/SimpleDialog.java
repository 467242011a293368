/*
 * Builds and shows a plain AlertDialog around a message and returns it already on screen; web URLs
 * in the message become tappable only when the caller says a browser exists.
 */
package alnera.ru.ctv.Others;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import alnera.ru.ctv.R;

/**
 * A message with one OK button. Where a browser exists the links in the message can be opened.
 */
public class SimpleDialog {

    public static Dialog show(Context context, String title, String message, boolean isBrowserAvailable) {
        SpannableString text = new SpannableString(message);
        if (isBrowserAvailable) {
            // Linkify only marks the URLs with spans; without a browser they stay plain text.
            Linkify.addLinks(text, Linkify.WEB_URLS);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton(R.string.text_ok, null);
        // A null or empty title leaves the dialog with no title.
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        // Done after show(), since the message view exists only once the dialog has been created;
        // the movement method is what makes the link spans respond to taps.
        if (isBrowserAvailable) {
            TextView messageView = dialog.findViewById(android.R.id.message);
            if (messageView != null) {
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        return dialog;
    }
}
