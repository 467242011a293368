package alnera.ru.ctv.ViewModels;

import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import alnera.ru.ctv.R;
import alnera.ru.mathlibrary.TLoader;

/**
 * Activity that follows the app theme (TLoader: true is the light theme). updateTheme runs when the
 * screen first shows and again whenever the theme has changed since, e.g. after the settings or the
 * adaptive theme switched it; subclasses recolour their views there.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Boolean appliedTheme;

    @Override
    protected void onResume() {
        super.onResume();
        applyThemeIfChanged();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyThemeIfChanged();
    }

    private void applyThemeIfChanged() {
        boolean theme = TLoader.getTheme(this);
        if (appliedTheme == null || appliedTheme != theme) {
            appliedTheme = theme;
            updateTheme(theme);
        }
    }

    protected void updateTheme(boolean theme) {
        getWindow().setStatusBarColor(getResources().getColor(theme ? R.color.colorToolbarDefault : R.color.colorToolbarDark));
    }
}
