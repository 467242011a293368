/*
 * Base for interstitial ad managers: the constructor stores the activity and has the subclass set
 * up its ad, show() has the subclass display it and then marks it not loaded, and isLoaded() is
 * true only after a subclass sets the state to Loaded.
 */
package ru.alnera.standalone_ads.interstitial.managers.parent;

import androidx.appcompat.app.AppCompatActivity;

import ru.alnera.standalone_ads.interstitial.enums.AnswerInterstitial;
import ru.alnera.standalone_ads.interstitial.interfaces.InterstitialInterface;
import ru.alnera.standalone_ads.interstitial.interfaces.InterstitialLoader;

public abstract class BaseInterstitialManager implements InterstitialLoader {

    protected AppCompatActivity activity;
    protected InterstitialInterface interstitialInterface;
    protected AnswerInterstitial answerInterstitial = AnswerInterstitial.Notloaded;

    public BaseInterstitialManager(AppCompatActivity activity) {
        this.activity = activity;
        // This runs the subclass override before the subclass's own field initializers, so the
        // override may rely only on activity and inherited fields.
        initInterstitial();
    }

    public void setInterstitialInterface(InterstitialInterface interstitialInterface) {
        this.interstitialInterface = interstitialInterface;
    }

    public void show() {
        showInterstitial();
        answerInterstitial = AnswerInterstitial.Notloaded;
    }

    protected abstract void initInterstitial();
    protected abstract void showInterstitial();

    public boolean isLoaded() {
        return answerInterstitial.equals(AnswerInterstitial.Loaded);
    }
}
