package alnera.ru.ctv.Menu;

import android.app.Dialog;
import android.content.Context;

/**
 * The app info dialog of the menu (version, policy links, contact address); MenuClass sets its layout and
 * handlers and tells it apart from the other menu dialogs by its type.
 */
public class AppInfoDialog extends Dialog {
    /**
     * Nothing is set here; the layout and handlers come from MenuClass.
     */
    public AppInfoDialog(Context context) {
        super(context);
    }
}
