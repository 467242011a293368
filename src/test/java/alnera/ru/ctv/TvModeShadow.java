package alnera.ru.ctv;

import android.app.UiModeManager;
import android.content.res.Configuration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUIModeManager;

/**
 * A TV box: UiModeManager reports UI_MODE_TYPE_TELEVISION from the start of the sandbox, before
 * the application asks (Utils.isRunOnTV keeps its first answer). Tests of the TV branches take it
 * with @Config(shadows = [TvModeShadow::class]).
 */
@Implements(UiModeManager.class)
public class TvModeShadow extends ShadowUIModeManager {

    @Implementation
    @Override
    protected int getCurrentModeType() {
        // Television whatever the configuration's uiMode says, so every query, the first included,
        // answers TV.
        return Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
