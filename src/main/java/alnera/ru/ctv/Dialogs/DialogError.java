package alnera.ru.ctv.Dialogs;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A plain error message with an OK button, drawn light or dark after the app theme.
 */
public class DialogError {

    public static AlertDialog show(Activity activity, String message, boolean isLightTheme) {
        // With no activity, or one that is finishing, nothing is shown and null is returned.
        // Callers must handle the null.
        if (activity == null || activity.isFinishing()) return null;
        int theme = isLightTheme
                ? android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Dialog_Alert;
        AlertDialog dialog = new AlertDialog.Builder(activity, theme)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, which) -> d.dismiss())
                .create();
        dialog.show();
        return dialog;
    }
}
