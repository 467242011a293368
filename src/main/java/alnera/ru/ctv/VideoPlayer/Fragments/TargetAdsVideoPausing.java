/*
 * Tracks whether player initialization is allowed and shows an optional progress bar only while it
 * is blocked. Setting the flag refreshes the bar at once, but attaching a bar does not, so call
 * the refresh method after setting it.
 */
package alnera.ru.ctv.VideoPlayer.Fragments;

import android.view.View;
import android.widget.ProgressBar;

public class TargetAdsVideoPausing {
    /**
     * false - инициализация плеера запрещена, прогрессбар показывается
     */
    private boolean is_allow_init_player = true;

    private ProgressBar progressBar;

    public void setProgressBar(ProgressBar progress) {
        progressBar = progress;
    }

    public void setIs_allow_init_player(boolean init) {
        is_allow_init_player = init;
        // Refreshing here keeps the bar in step with the new flag.
        initializationVisibleProgressBarSpecialTargetAdsLogics();
    }

    /**
     * With no bar set, this does nothing.
     */
    public void initializationVisibleProgressBarSpecialTargetAdsLogics() {
        //если вьюшка установлена, показываем ее только пока инициализация плеера запрещена
        if (progressBar != null)
            if (!is_allow_init_player) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
    }

    public boolean getIs_allow_init_player() {
        return is_allow_init_player;
    }
}
