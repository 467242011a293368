/*
 * Maps a SettingType to a new dialog for that setting and passes the same type on to it; any other
 * type yields null, so callers must check the result.
 */
package alnera.ru.ctv.Others.SettingsDialog;

import android.content.Context;

public class SettingDialogFactory {

    public SettingDialog createDialog(Context context, SettingType type){
        switch (type){
            case Theme: return new ThemeDialog(context, SettingType.Theme);
            case Quality: return new QualityDialog(context, SettingType.Quality);
            case Time: return new TimeDialog(context, SettingType.Time);
            default: return null;
        }
    }
}
