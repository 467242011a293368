/*
 * Shared base for interstitial managers: it keeps the activity, an optional callback interface and
 * a load state that starts as Notloaded. The constructor calls initInterstitial, so subclass setup
 * runs before the subclass's own field initializers. show() delegates to showInterstitial and then
 * resets the state to Notloaded, so isLoaded() turns false and a new load is allowed while the ad
 * is still visible.
 */
package alnera.ru.ctv.StandaloneAds.Interstitial.managers.parent;

import androidx.appcompat.app.AppCompatActivity;

import alnera.ru.ctv.StandaloneAds.Interstitial.enums.AnswerInterstitial;
import alnera.ru.ctv.StandaloneAds.Interstitial.interfaces.InterstitialInterface;
import alnera.ru.ctv.StandaloneAds.Interstitial.interfaces.InterstitialLoader;

public abstract class BaseInterstitialManager implements InterstitialLoader {
    protected AppCompatActivity activity;
    protected InterstitialInterface interstitialInterface;
    protected AnswerInterstitial answerInterstitial = AnswerInterstitial.Notloaded;

    public BaseInterstitialManager(final AppCompatActivity mActivity) {
        activity = mActivity;
        // The subclass method runs here with activity already set, but before any of its own
        // fields are initialised.
        initInterstitial();
    }

    protected abstract void showInterstitial();
    protected abstract void initInterstitial();

    public void setInterstitialInterface(InterstitialInterface interstitialInterface) {
        this.interstitialInterface = interstitialInterface;
    }

    public void show() {
        showInterstitial();
        // Runs after showInterstitial returns, which overrides any state the subclass set while
        // showing.
        answerInterstitial = AnswerInterstitial.Notloaded;
    }

    public boolean isLoaded() {
        return answerInterstitial.equals(AnswerInterstitial.Loaded);
    }
}
