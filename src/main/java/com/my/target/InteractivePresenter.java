/*
 * Drives a playable interactive ad section through three states: ready, interactive (web content
 * shown and tracked), and post view (a promo card with a CTA). start loads the variant's URL or
 * HTML into the web view, starts impression and visibility tracking, and wires ad choices. A
 * playable end, finish or load failure moves on to the post view, which switches the trackers over
 * to the post card. Two DelayedAction timers send the "interactiveStarted" and
 * "interactionStarted" stats, either after a delay or when the content signals them, and web
 * errors route through the first timer. CTA clicks, including redirects when the policy asks for
 * them, go to the callback's handleAction.
 */
package com.my.target;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.target.common.models.ImageData;

public final class InteractivePresenter implements InteractiveView.InteractiveStartListener,
        InteractiveView.PlayableStateListener, InteractiveAdView.InteractiveAdListener {

    private final AdCallback listener;
    private final InteractiveAdView view;
    private final AdSection section;
    private final DelayedAction startedTimeout;
    private final DelayedAction interactionTimeout;
    /**
     * Both trackers are replaced when the post view appears and are stopped on close or on leaving
     * the interactive state; they stay null if content never loaded.
     */
    private ImpressionTracker impressionTracker;
    private VisibilityTracker visibilityTracker;
    private AdChoicesHelper adChoices;
    /**
     * Only moves forward: STATE_READY to STATE_INTERACTIVE in startInteractive, then to
     * STATE_POST_SHOWN in showPostView.
     */
    private int state;

    private InteractivePresenter(AdSection section, AdCallback listener, Context context) {
        this.state = STATE_READY;
        // The action sends the started stat. An error that arrives while it is still pending goes
        // to onPlayableFailed; an error after it has run goes to reportFailure.
        this.startedTimeout = new DelayedAction(this::trackInteractiveStarted,
                value -> onPlayableFailed((String) value), value -> reportFailure((String) value));
        this.interactionTimeout = new DelayedAction(this::trackInteractionStarted);
        this.section = section;
        this.listener = listener;
        // This presenter acts as both the start listener and the state listener, and WebClient
        // routes page and error events back here.
        this.view = new InteractiveAdView(context, this, this, new WebClient(this, section.getRedirectPolicy()));
    }

    public static InteractivePresenter create(AdSection section, AdCallback listener, Context context) {
        return new InteractivePresenter(section, listener, context);
    }

    /**
     * Runs after startInteractive even when that exited early, so the ad choices button is wired
     * in every case where an ad item exists.
     */
    private void startPlayable() {
        AdItem adItem = section.getAdItem();
        if (adItem == null) return;
        view.getAdChoicesButton().setOnClickListener(view -> openAdChoices(adItem));
        if (adItem.getAdChoices() != null) {
            adChoices = AdChoicesHelper.create(adItem, new AdChoicesSettings());
            adChoices.setOnClick(() -> listener.onClose(section));
        }
    }

    private void startInteractive() {
        if (state != STATE_READY) return;
        // The state is set before any early exit so that onPlayableEnd, through showPostView,
        // passes its interactive check.
        state = STATE_INTERACTIVE;
        AdSection.Variant variant = section.getVariant();
        if (variant == null) {
            onPlayableEnd();
            return;
        }
        if (section.getPostPromo() != null) {
            view.showBanner();
        } else {
            view.hideBanner();
        }
        InteractiveView playableView = view.getInteractiveView();
        playableView.setPlayableStartInteractiveListener(this);
        String html = variant.getHtml();
        String url = variant.getUrl();
        WebView webViewEngine = playableView.getWebView();
        // A URL takes precedence over HTML. With neither one, the section goes straight to the
        // post view and no trackers are created.
        if (!TextUtils.isEmpty(url)) {
            webViewEngine.loadUrl(url);
        } else {
            if (TextUtils.isEmpty(html)) {
                onPlayableEnd();
                return;
            }
            webViewEngine.loadDataWithBaseURL("https://banners.example/", html, "text/html", "UTF-8", null);
        }
        view.showInteractive();
        // Trackers start only after loading has begun, which is why showPostView and
        // onPlayableClose check them for null.
        impressionTracker = ImpressionTracker.create(variant.getImpressions(), variant.getStats(), null);
        impressionTracker.track(playableView);
        visibilityTracker = VisibilityTracker.create(variant.getStats(), null);
        visibilityTracker.attach(playableView);
        visibilityTracker.start();
    }

    private void showPostView() {
        // Trackers stop before the post promo is checked. Without a post promo the state stays
        // interactive and the playable remains shown, which isFinished counts as finished.
        if (state != STATE_INTERACTIVE) return;
        if (impressionTracker != null) {
            impressionTracker.stop();
        }
        if (visibilityTracker != null) {
            visibilityTracker.stop();
        }
        PromoCard postBanner = section.getPostPromo();
        if (postBanner == null) return;
        state = STATE_POST_SHOWN;
        // Keeps a pending interaction timer from sending its stat once the post view is up.
        interactionTimeout.complete();
        view.hideBanner();
        PostView postView = view.getPostView();
        ImageView iconView = postView.getIconView();
        TextView titleTextView = postView.getTitleView();
        Button ctaButton = postView.getCtaButton();
        final ImageData imageData = postBanner.getIcon();
        if (imageData != null) {
            ImageLoader2.load(imageData, iconView);
        }
        titleTextView.setText(postBanner.getTitle());
        titleTextView.setMaxLines(5);
        titleTextView.setGravity(Gravity.CENTER);
        ctaButton.setText(postBanner.getCtaText());
        ctaButton.setOnClickListener(view -> onCtaClick());
        view.showPostView();
        impressionTracker = ImpressionTracker.create(postBanner.getImpressions(), postBanner.getStats(), null);
        impressionTracker.track(postView);
        visibilityTracker = VisibilityTracker.create(postBanner.getStats(), null);
        visibilityTracker.attach(postView);
        visibilityTracker.start();
    }

    private void trackInteractionStarted() {
        PromoCard stat = section.getVariant();
        if (stat != null) {
            StatEvents.sendStat(stat.getStats(), "interactionStarted", 999);
        }
    }

    private void trackInteractiveStarted() {
        PromoCard stat = section.getVariant();
        if (stat != null) {
            StatEvents.sendStat(stat.getStats(), "interactiveStarted", 999);
        }
    }

    private void trackCtaClick() {
        // Stats come from the card currently on screen; in the ready state nothing is sent.
        PromoCard stat = null;
        if (state == STATE_INTERACTIVE) {
            stat = section.getVariant();
        } else if (state == STATE_POST_SHOWN) {
            stat = section.getPostPromo();
        }
        if (stat != null) {
            StatEvents.sendClick(stat.getStats(), "ctaClick", 2);
        }
    }

    @Override
    public void onPlayableFinished() {
        if (state != STATE_INTERACTIVE) return;
        showPostView();
    }

    @Override
    public void onCtaClick() {
        // Click parameters are built only when the section stat is enabled, and the CTA is tracked
        // after handleAction runs.
        Stat stat = section.getStat();
        ClickParams factory = stat.isEnabled()
                ? ClickParamsFactory.create(64, Clock.create())
                : EmptyClickParams.create();
        listener.handleAction(2, ClickMessageFactory.create(factory), view.getContext());
        trackCtaClick();
    }

    @Override
    public void onPlayableClose() {
        if (impressionTracker != null) {
            impressionTracker.stop();
        }
        if (visibilityTracker != null) {
            visibilityTracker.stop();
        }
        listener.onClose(section);
    }

    @Override
    public void startInteractionTimeout() {
        interactionTimeout.schedule();
    }

    @Override
    public void startStartedTimeout() {
        startedTimeout.schedule();
    }

    @Override
    public void fireStarted() {
        startedTimeout.expire();
    }

    @Override
    public void fireInteraction() {
        interactionTimeout.expire();
    }

    public View getView() {
        return view;
    }

    /**
     * For example, interactive with no post promo and a ready view gives true; interactive with a
     * post promo gives false until the post view is shown.
     */
    public boolean isFinished() {
        return view.isReady() && (state == STATE_POST_SHOWN ||
                (state == STATE_INTERACTIVE && section.getPostPromo() == null));
    }

    public boolean isPlaying() {
        return state == STATE_INTERACTIVE;
    }

    public void start() {
        // The guard makes repeated calls no-ops.
        if (state != STATE_READY) return;
        startInteractive();
        startPlayable();
    }

    private void openAdChoices(AdItem adChoices) {
        if (this.adChoices != null && this.adChoices.isShowing()) {
            return;
        }
        if (this.adChoices == null) {
            LinkOpener.open(adChoices.getLink(), view.getContext());
        } else {
            this.adChoices.open(view.getContext());
        }
    }

    /**
     * Reached through startedTimeout when an error arrives before the started stat. It settles the
     * interaction timer, logs an error stat with default text when none is given, then ends the
     * playable.
     */
    private void onPlayableFailed(String errorText) {
        interactionTimeout.complete();
        String error = errorText != null ? errorText : "Playable interactive failed to load";
        Stat stat = section.getStat();
        stat.error(999, 5501, error);
        onPlayableEnd();
    }

    private void notifyStartedError(String description) {
        startedTimeout.deliver(description);
    }

    @Override
    public void onInteractiveError(String description) {
        startedTimeout.deliver(description);
    }

    @Override
    public void onPlayableEnd() {
        showPostView();
    }

    @Override
    public void onCustomEvent(String type, String category) {
        Stat stat = section.getStat();
        stat.info(999, 999000, "onCustomEvent(): type=" + type);
    }

    /**
     * Used for errors after the started stat: logs a warning only and changes no state.
     */
    private void reportFailure(String description) {
        String error = description != null ? description : "Playable interactive failed to load";
        Stat stat = section.getStat();
        stat.warning(999, 5501, error);
    }

    private static final int STATE_READY = 0;
    private static final int STATE_INTERACTIVE = 1;
    private static final int STATE_POST_SHOWN = 2;

    // Runs an action once, after a 3 second delay or when triggered directly;
    // an error is routed to one of two callbacks depending on whether the action already ran.
    private static final class DelayedAction {
        /**
         * Only STATE_IDLE still allows the action to run; every other state is final apart from
         * the move to STATE_CANCELLED in deliver.
         */
        private static final int STATE_IDLE = 0;
        private static final int STATE_STARTED = 1;
        private static final int STATE_EXPIRED = 2;
        private static final int STATE_CANCELLED = 3;

        private final Runnable action;
        private final StringCallback onFailure;
        private final StringCallback onSuccess;

        /**
         * Non-null only while a delayed runOnce is posted on Threads.handler.
         */
        private Runnable pendingTask;
        private int state = STATE_IDLE;

        DelayedAction(Runnable action) {
            this(action, null, null);
        }

        /**
         * Missing callbacks become no-ops. The second argument receives errors delivered while
         * idle, the third receives errors delivered after the action ran.
         */
        DelayedAction(Runnable action, StringCallback onSuccess, StringCallback onFailure) {
            this.action = action;
            StringCallback noop = value -> { };
            this.onSuccess = onSuccess != null ? onSuccess : noop;
            this.onFailure = onFailure != null ? onFailure : noop;
        }

        private void runOnce() {
            // Cleared first so a later schedule is not blocked, even when the state check below
            // skips the action.
            pendingTask = null;
            if (state != STATE_IDLE) return;
            state = STATE_STARTED;
            action.run();
        }

        /**
         * Example: an error at 1 s after schedule is delivered while idle, so the pending run is
         * removed and the second callback fires; an error after the run or expire goes to the
         * third. Later errors are ignored.
         */
        void deliver(String description) {
            if (state == STATE_CANCELLED) return;
            if (state == STATE_EXPIRED || state == STATE_STARTED) {
                state = STATE_CANCELLED;
                onFailure.accept(description);
                return;
            }
            state = STATE_CANCELLED;
            cancelScheduled();
            onSuccess.accept(description);
        }

        void expire() {
            // Runs the action now, in place of the delayed run, at most once.
            if (state != STATE_IDLE) return;
            state = STATE_EXPIRED;
            cancelScheduled();
            action.run();
        }

        void schedule() {
            // Ignored after the action has run or been cancelled, and while a run is already
            // pending.
            if (state != STATE_IDLE || pendingTask != null) return;
            pendingTask = this::runOnce;
            Threads.handler.postDelayed(pendingTask, 3000);
        }

        void complete() {
            // Cancels only while idle, so an action that already ran keeps its state for deliver;
            // the pending run is removed in either case.
            if (state == STATE_IDLE) {
                state = STATE_CANCELLED;
            }
            cancelScheduled();
        }

        private void cancelScheduled() {
            if (pendingTask == null) return;
            Threads.handler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
    }

    /**
     * Connects web view events to the presenter: page load completion, navigation handled by the
     * redirect policy, and load errors.
     */
    private static final class WebClient extends SafeWebViewClient {
        private final InteractivePresenter owner;
        private final RedirectPolicy config;

        WebClient(InteractivePresenter owner, RedirectPolicy config) {
            this.owner = owner;
            this.config = config;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            owner.view.getInteractiveView().onPageLoaded();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // When the policy is set, any navigation counts as a CTA click and is blocked by
            // returning true.
            if (config.isRedirect()) {
                owner.onCtaClick();
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, request);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            // Load errors feed the started timer, which picks failure or warning handling
            // depending on its state.
            owner.notifyStartedError(error.getDescription().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (config.isRedirect()) {
                owner.onCtaClick();
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String url) {
            super.onReceivedError(webView, errorCode, description, url);
            owner.notifyStartedError(description);
        }
    }
}
