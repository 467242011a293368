package alnera.ru.ctv.ViewModels;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import alnera.ru.ctv.Others.Utils;
import alnera.ru.ctv.R;
import alnera.ru.mathlibrary.TLoader;

/**
 * Activity that follows the app theme (TLoader: true is the light theme) and knows whether it runs
 * on a TV. updateTheme runs when the screen first shows and again whenever the theme has changed
 * since (settings, adaptive theme); forceValidateTheme re-applies it at once. Subclasses recolour
 * their views in updateTheme.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected boolean tvMode;
    protected boolean theme;
    /**
     * Because this starts false, updateTheme runs on the first resume even though the theme read
     * in onCreate has not changed.
     */
    private boolean themeApplied;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvMode = Utils.isRunOnTV(this);
        theme = TLoader.getTheme(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        validateTheme(false);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change may come with a theme change while the activity stays resumed.
        validateTheme(false);
    }

    protected void forceValidateTheme() {
        validateTheme(true);
    }

    private void validateTheme(boolean force) {
        boolean current = TLoader.getTheme(this);
        // force re-applies even when the theme is unchanged.
        if (force || !themeApplied || current != theme) {
            theme = current;
            themeApplied = true;
            updateTheme(current);
        }
    }

    protected void updateTheme(boolean theme) {
        // True is the light theme and takes the default toolbar colour. False takes the dark one.
        getWindow().setStatusBarColor(getResources().getColor(theme ? R.color.colorToolbarDefault : R.color.colorToolbarDark));
    }
}
