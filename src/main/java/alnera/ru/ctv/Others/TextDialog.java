/*
 * Builds and shows a simple alert that displays a block of text under a title.
 */
package alnera.ru.ctv.Others;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import alnera.ru.ctv.R;

public class TextDialog {
    /**
     * Inflates dialog_text with no parent, puts the text in its textView and shows the dialog with
     * an OK button that has no listener, so pressing it only closes the dialog. The dialog is
     * already showing when returned, so callers need it only to dismiss it.
     */
    public Dialog show(Context context, String text, String title) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertLayout = inflater.inflate(R.layout.dialog_text, null);
        TextView textView = alertLayout.findViewById(R.id.textView);
        textView.setText(text);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(alertLayout)
                .setTitle(title)
                .setPositiveButton(R.string.text_ok, null)
                .create();
        dialog.show();

        return dialog;
    }
}
