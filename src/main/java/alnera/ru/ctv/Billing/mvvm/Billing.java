/*
 * Coordinates in-app subscription billing as a process-wide singleton that sits between screens
 * and a BillingModel. Lazily created LiveData holders form a chain: the init state feeds the
 * subscribed-purchases map, that map feeds the has-subscription holder, and
 * getLiveDataInitedBilling wires the chain into one combined holder. The purchase, cancel and
 * transfer methods call into the model. On each outcome they push a fresh per-service
 * DataSubscribed map into the has-subscription holder, report analytics and post user messages
 * through a single-event toast stream. The subscription screen is a fragment placed in
 * R.id.fragment_container, and it opens only once init reports an available payment service.
 */
package alnera.ru.ctv.Billing.mvvm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.StateFlow;

import alnera.ru.ctv.Billing.StatusBilling;
import alnera.ru.ctv.Billing.mvvm.data.DataInitBilling;
import alnera.ru.ctv.Billing.mvvm.data.DataSubscribed;
import alnera.ru.ctv.Billing.mvvm.data.LiveDataHasSubscribed;
import alnera.ru.ctv.Billing.mvvm.data.LiveDataInitBilling;
import alnera.ru.ctv.Billing.mvvm.data.LiveDataInitedBilling;
import alnera.ru.ctv.Billing.mvvm.data.LiveDataPurchase;
import alnera.ru.ctv.Billing.mvvm.data.LiveDataSubscribed;
import alnera.ru.ctv.Billing.mvvm.interfaces.RequestBuyPurchacesCallBack;
import alnera.ru.ctv.Billing.mvvm.interfaces.RequestBuyYoomoneyPurchacesCallBack;
import alnera.ru.ctv.Billing.mvvm.model.BillingModel;
import alnera.ru.ctv.Billing.ui.SubscriptionFragment;
import alnera.ru.ctv.Dialogs.DialogError;
import alnera.ru.ctv.MainActivity;
import alnera.ru.ctv.R;
import alnera.ru.ctv.Statitics.AdsPurchaiseReporter;
import alnera.ru.mathlibrary.TLoader;
import alnera.ru.domain.ManualDI;
import alnera.ru.domain.models.config.PackData;
import alnera.ru.domain.usecases.PoliciesUseCase;
import alnera.ru.domain.utils.LogD;
import alnera.ru.domain.utils.SingleEvent;

import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesListener;
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestTransferDeviceListListener;
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestTransferListener;
import tv.alnera.androidbillingmodule.service.EnumPaymentService;
import tv.alnera.androidbillingmodule.service.EnumPurchaseState;
import tv.alnera.androidbillingmodule.service.PurchaseData;
import tv.alnera.androidbillingmodule.service.SkuDetailData;
import tv.alnera.androidbillingmodule.service.TransferDeviceListData;
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.callBacks.YooMoneyDisableSubscriptionCallBack;
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data.PaymentUrlManager;
import tv.alnera.limemetrica.base.PurchaseEntryPoint;

/**
 * getInstance ignores its arguments after the first call, so the model, TV flag, connectivity
 * manager and policies use case captured at first creation serve every later caller, along with
 * one shared set of LiveData holders.
 */
public class Billing {
    private BillingModel billingModel;
    private final boolean isTvMode;
    private ConnectivityManager connectivityManager;

    /**
     * Kept as a field, so this singleton holds a reference to the QR purchase callback until
     * deleteQrListeners sets it to null.
     */
    RequestBuyYoomoneyPurchacesCallBack buySubscriptionYooMoneyForQrCallBack;

    private static Billing instance;

    private LiveDataInitBilling liveDataInitBilling;
    /**
     * One purchase holder per payment service; getLiveDataPurchase creates each on its first
     * request and reuses it afterwards.
     */
    private HashMap<EnumPaymentService, LiveDataPurchase> liveDataPurchase;
    private LiveDataSubscribed liveDataSubscribed;
    private LiveDataHasSubscribed liveDataHasSubscribed;
    private SubscriptionFragment subscriptionFragment;
    private GridLayoutManager gridLayoutManager;
    private LiveDataInitedBilling liveDataInitedBilling;
    /**
     * Messages are posted with postValue, so callbacks running off the main thread can emit them.
     */
    private MutableLiveData<SingleEvent<String>> toastLiveData = new MutableLiveData<>();
    /**
     * Marker strings posted to toastLiveData in place of readable text; CANCEL_SUBSCRIPTION_PERIOD
     * is used as a prefix, followed by the formatted end date of the cancelled pack.
     */
    public static String BILLING_UNAVAILABLE = "BILLING_UNAVAILABLE";
    public static String CANCEL_SUBSCRIPTION = "CANCEL_SUBSCRIPTION";
    public static String CANCEL_SUBSCRIPTION_PERIOD = "CANCEL_SUBSCRIPTION_PERIOD:";
    /**
     * Timestamp of the last accepted dialog request. It starts at construction time, so a request
     * within 500 ms of creating the singleton is also ignored.
     */
    private long startClickTime = System.currentTimeMillis();
    /**
     * buyPurchase sets this flag and the first callback to consume it clears it. A store purchase
     * is therefore reported to analytics at most once per buyPurchase call, even if the model
     * fires several callbacks.
     */
    private final AtomicBoolean storePurchaseReportPending = new AtomicBoolean(false);
    /**
     * Holds the pack-data subscriptions started by showPremiumDialog; disableConnection clears
     * them.
     */
    private final CompositeDisposable billingDisposable = new CompositeDisposable();
    /**
     * Dialogs that closePurchaseDialogs dismisses; the list is emptied after each close.
     */
    private ArrayList<Dialog> purchaseDialogs = new ArrayList<>();
    private final PoliciesUseCase policiesUseCase;

    /**
     * Sent in the transfer analytics report when the model supplies a null error.
     */
    private static final String UNKNOWN_ERROR = "unknown error";

    /**
     * Only getInstance calls this constructor. The inited-billing holder is created eagerly here,
     * while the other holders are created lazily by their getters.
     */
    private Billing(BillingModel billingModel, boolean isTvMode, ConnectivityManager connectivityManager, PoliciesUseCase policiesUseCase) {
        this.billingModel = billingModel;
        this.isTvMode = isTvMode;
        this.connectivityManager = connectivityManager;
        this.liveDataInitedBilling = new LiveDataInitedBilling();
        this.policiesUseCase = policiesUseCase;
    }

    /**
     * Returns the existing instance on every call after the first, without applying the new
     * arguments.
     */
    public static Billing getInstance(@NonNull BillingModel billingModel, boolean isTvMode, ConnectivityManager connectivityManager, PoliciesUseCase policiesUseCase) {
        if (instance == null)
        {
            instance = new Billing(billingModel, isTvMode, connectivityManager, policiesUseCase);
        }
        return instance;
    }

    /**
     * True only when the manager is non-null and an active network exists and reports connected. A
     * failed cancellation uses it to pick which message to show.
     */
    private boolean isNetworkConnect() {
        return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * The holder is built with the activity passed on the first call; later calls return that same
     * holder whatever activity they pass.
     */
    public LiveDataInitBilling getLiveDataInitBilling(Activity activity)
    {
        if (liveDataInitBilling == null)
        {
            liveDataInitBilling = new LiveDataInitBilling(billingModel, activity);
        }
        return liveDataInitBilling;
    }

    /**
     * The DataInitBilling argument matters only on the first call. Later calls return the cached
     * holder even when given a different or null value.
     */
    public LiveDataSubscribed getLiveDataSubscribed(DataInitBilling dataInitBilling) {
        if (liveDataSubscribed == null)
        {
            liveDataSubscribed = new LiveDataSubscribed(billingModel, dataInitBilling);
        }
        return liveDataSubscribed;
    }

    /**
     * Reads the init holder's current value, which may still be null if init has not produced one
     * yet. On a first call, that null is what builds the subscribed holder.
     */
    public LiveDataSubscribed getLiveDataSubscribed(Activity activity) {
        return getLiveDataSubscribed(getLiveDataInitBilling(activity).getValue());
    }

    /**
     * Unlike the other getters, this one updates the holder on every call by passing the given
     * per-service map and the model's cached subscription flag to setHasSubscribed. The purchase
     * and refresh callbacks call it only for that side effect and ignore the return value.
     */
    public LiveDataHasSubscribed getLiveDataHasSubscribed(HashMap<EnumPaymentService, DataSubscribed> dataSubsribed) {
        if (liveDataHasSubscribed == null) {
            liveDataHasSubscribed = new LiveDataHasSubscribed();
        }
        liveDataHasSubscribed.setHasSubscribed(dataSubsribed, billingModel.isHasSubscriptionCache());
        return liveDataHasSubscribed;
    }

    /**
     * Returns null until getLiveDataInitBilling has created the holder, and also while that holder
     * has no value.
     */
    public DataInitBilling getDataInitBilling() {
        return liveDataInitBilling != null ? liveDataInitBilling.getValue() : null;
    }

    /**
     * Returns the holder without updating it, creating an empty one if none exists yet.
     */
    public LiveDataHasSubscribed getLiveDataHasSubscribed() {
        if (liveDataHasSubscribed == null) {
            liveDataHasSubscribed = new LiveDataHasSubscribed();
        }
        return liveDataHasSubscribed;
    }

    /**
     * The unchecked cast assumes the subscribed holder's value is a HashMap keyed by payment
     * service. The value is read once, so this pushes whatever snapshot exists at call time.
     */
    public LiveDataHasSubscribed getLiveDataHasSubscribed(Activity activity) {
        return getLiveDataHasSubscribed((HashMap<EnumPaymentService, DataSubscribed>) getLiveDataSubscribed(activity).getValue());
    }

    /**
     * Re-queries one service's purchases and publishes them as a single-entry map. On failure it
     * only logs, leaving the has-subscription holder unchanged.
     */
    public void refreshSubscribeInfo(EnumPaymentService service) {
        billingModel.requestPurcases(service, new RequestPurchasesListener() {
            @Override
            public void onSuccessRequestPurchases(@NonNull Map<String, PurchaseData> purchaseDetailsMap) {
                HashMap<EnumPaymentService, DataSubscribed> dataSubscribedHashMap = new HashMap<>();
                dataSubscribedHashMap.put(service, new DataSubscribed(purchaseDetailsMap));
                getLiveDataHasSubscribed(dataSubscribedHashMap);
            }

            @Override
            public void onErrorRequestPurchases(@Nullable String error) {
                LogD.d("subscription", "refreshSubscribeInfo onErrorRequestPurchases " + error);
            }
        });
    }

    /**
     * Creates the map lazily, then one holder per service, so repeated calls for the same service
     * share one observable; showPremiumDialog attaches its observer to that shared holder.
     */
    public LiveDataPurchase getLiveDataPurchase(EnumPaymentService service) {
        if (liveDataPurchase == null)
        {
            liveDataPurchase = new HashMap<>();
        }

        if (liveDataPurchase.get(service) == null)
        {
            LiveDataPurchase liveDataPurchase1 = new LiveDataPurchase(billingModel, service);
            liveDataPurchase.put(service, liveDataPurchase1);
        }


        return liveDataPurchase.get(service);
    }

    /**
     * The caller's action gets true after the model finishes its config and playlist update, or
     * false on an ordinary error. On a bank error only the error report is sent and action is not
     * invoked.
     */
    public void buyPurchaseYooMoney(EnumPaymentService service, String sku, String packName, String email, PurchaseEntryPoint purchaseEntryPoint, PackData packData, Function1<Boolean, Unit> action)
    {
        billingModel.buyPurchaseYooMoney(service, sku, packName, email, new RequestBuyYoomoneyPurchacesCallBack() {
            @Override
            public void onSuccess(@NonNull Map<String, PurchaseData> purchaseDataMap, @NonNull EnumPurchaseState state) {
                // The analytics report, the holder updates and the action all run inside the
                // model's completion callback, so they happen only after the config and playlist
                // update finishes.
                billingModel.updateConfigAndDownloadPlaylist(() -> {
                    AdsPurchaiseReporter.buyPurchaseYooMany(sku, state, purchaseEntryPoint, service, packData);
                    HashMap<EnumPaymentService, DataSubscribed> dataSubscribedHashMap = new HashMap<>();
                    dataSubscribedHashMap.put(service, new DataSubscribed(purchaseDataMap));
                    getLiveDataHasSubscribed(dataSubscribedHashMap);
                    // The subscribed holder exists only if something requested it earlier; here
                    // the entry is written under the yooMoneyWebView key.
                    if (liveDataSubscribed != null) {
                        liveDataSubscribed.putPurchaseData(EnumPaymentService.yooMoneyWebView, new DataSubscribed(purchaseDataMap));
                    }
                    action.invoke(true);
                });
            }

            @Override
            public void onError(@Nullable String error, @NonNull EnumPurchaseState state) {
                // A user cancellation, like a null error, shows no toast, but it is still logged,
                // reported and published as an error entry. Any other error posts
                // BILLING_UNAVAILABLE through toastError.
                if (error != null && !error.equals("user cancelled")) {
                    toastError(error);
                }
                LogD.d("subscription", "buyPurchaseYooMoney onError " + error);
                AdsPurchaiseReporter.buyPurchaseYooMany(sku, state, purchaseEntryPoint, service, packData);
                HashMap<EnumPaymentService, DataSubscribed> dataSubscribedHashMap = new HashMap<>();
                // An error-built DataSubscribed replaces this service's entry. For example, a
                // declined payment yields a one-key map whose value carries the error string.
                dataSubscribedHashMap.put(service, new DataSubscribed(error));
                getLiveDataHasSubscribed(dataSubscribedHashMap);
                action.invoke(false);
            }

            @Override
            public void onBankError(@NonNull EnumPurchaseState state) {
                AdsPurchaiseReporter.buyPurchaseError(state, EnumPaymentService.yooMoneyWebView);
            }
        });
    }

    /**
     * Handles outcomes the same way as buyPurchaseYooMoney, except that a bank error here also
     * calls action with false. tokenListener is passed to the model, from which it receives String
     * values.
     */
    public void buySubscriptionYooMoneyForQr(EnumPaymentService service, String sku, String packName, String email,
                                             PurchaseEntryPoint purchaseEntryPoint, PackData packData, Function1<Boolean, Unit> action,
                                             Function1<String, Unit> tokenListener) {
        // Stored in the field, so it stays referenced from this singleton until deleteQrListeners
        // clears it.
        buySubscriptionYooMoneyForQrCallBack = new RequestBuyYoomoneyPurchacesCallBack() {
            @Override
            public void onSuccess(@NonNull Map<String, PurchaseData> purchaseDataMap, @NonNull EnumPurchaseState state) {
                billingModel.updateConfigAndDownloadPlaylist(() -> {
                    AdsPurchaiseReporter.buyPurchaseYooMany(sku, state, purchaseEntryPoint, service, packData);
                    HashMap<EnumPaymentService, DataSubscribed> dataSubscribedHashMap = new HashMap<>();
                    dataSubscribedHashMap.put(service, new DataSubscribed(purchaseDataMap));
                    getLiveDataHasSubscribed(dataSubscribedHashMap);
                    if (liveDataSubscribed != null) {
                        liveDataSubscribed.putPurchaseData(EnumPaymentService.yooMoneyWebView, new DataSubscribed(purchaseDataMap));
                    }
                    action.invoke(true);
                });
            }

            @Override
            public void onError(@Nullable String error, @NonNull EnumPurchaseState state) {
                if (error != null && !error.equals("user cancelled")) {
                    toastError(error);
                }
                LogD.d("subscription", "buyPurchaseYooMoney onError " + error);
                AdsPurchaiseReporter.buyPurchaseYooMany(sku, state, purchaseEntryPoint, service, packData);
                HashMap<EnumPaymentService, DataSubscribed> dataSubscribedHashMap = new HashMap<>();
                dataSubscribedHashMap.put(service, new DataSubscribed(error));
                getLiveDataHasSubscribed(dataSubscribedHashMap);
                action.invoke(false);
            }

            @Override
            public void onBankError(@NonNull EnumPurchaseState state) {
                AdsPurchaiseReporter.buyPurchaseError(state, EnumPaymentService.yooMoneyWebView);
                action.invoke(false);
            }
        };

        billingModel.buySubscriptionYooMoneyForQr(service, sku, packName, email, buySubscriptionYooMoneyForQrCallBack, tokenListener);
    }

    /**
     * Asks the model to drop its QR listeners, then releases this object's reference to the stored
     * QR callback.
     */
    public void deleteQrListeners() {
        if (billingModel != null) {
            billingModel.deleteQrListeners();
        }

        if (buySubscriptionYooMoneyForQrCallBack != null) {
            buySubscriptionYooMoneyForQrCallBack = null;
        }
    }

    /**
     * Returns true only for the first caller after buyPurchase set the flag. For example,
     * onSuccess followed by onError reports only from onSuccess. The state argument does not
     * affect the result.
     */
    private boolean consumeStorePurchaseReport(@NonNull EnumPurchaseState state) {
        return storePurchaseReportPending.getAndSet(false);
    }

    public void buyPurchase(EnumPaymentService service, String sku, PurchaseEntryPoint purchaseEntryPoint, SkuDetailData skuDetailData) {
        // The flag is set before the model call, so a callback that arrives synchronously from
        // inside buyPurchase can still consume it.
        storePurchaseReportPending.set(true);
        billingModel.buyPurchase(service, sku, new RequestBuyPurchacesCallBack() {
            @Override
            public void onSuccess(@NonNull Map<String, PurchaseData> purchaseDataMap, @NonNull EnumPurchaseState state) {
                if (consumeStorePurchaseReport(state)) {
                    AdsPurchaiseReporter.buyPurchaseStore(sku, state, purchaseEntryPoint, service, skuDetailData);
                }
                HashMap<EnumPaymentService, DataSubscribed> dataSubscribedHashMap = new HashMap<>();

                Log.d("LiveDataSubDebug", "put map service: " + service
                        + " purchaseDataMap: " + purchaseDataMap.toString()
                        + " size: " + purchaseDataMap.size());
                dataSubscribedHashMap.put(service, new DataSubscribed(purchaseDataMap));
                getLiveDataHasSubscribed(dataSubscribedHashMap);
                // Unlike the yooMoney paths, the entry here is stored under the service that was
                // bought.
                if (liveDataSubscribed != null) {
                    liveDataSubscribed.putPurchaseData(service, new DataSubscribed(purchaseDataMap));
                }
            }

            @Override
            public void onError(@Nullable String error, @NonNull EnumPurchaseState state) {
                if (consumeStorePurchaseReport(state)) {
                    AdsPurchaiseReporter.buyPurchaseStore(sku, state, purchaseEntryPoint, service, skuDetailData);
                }
                // Errors replace the service's entry in the has-subscription holder, but they
                // leave the subscribed holder untouched and post no toast.
                HashMap<EnumPaymentService, DataSubscribed> dataSubscribedHashMap = new HashMap<>();
                dataSubscribedHashMap.put(service, new DataSubscribed(error));
                getLiveDataHasSubscribed(dataSubscribedHashMap);
            }
        });
    }

    /**
     * Passes the host activity's result straight to the model, without filtering by request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        billingModel.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns false until a has-subscription holder exists; otherwise it returns that holder's
     * flag. If the holder reports a subscription while its subscribeInfo reports none, the process
     * is terminated before returning.
     */
    public boolean isHaveSubscription()
    {
        if (liveDataHasSubscribed != null)
        {
            if (liveDataHasSubscribed.subscribeInfo != null
                    && !liveDataHasSubscribed.subscribeInfo.isHasSubscribed()
                    && liveDataHasSubscribed.isHasSubscribed()
            )
            {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            return liveDataHasSubscribed.isHasSubscribed();
        }
        else
        {
            return false;
        }

    }

    /**
     * Nests three observers bound to the activity. Each init value subscribes to the subscribed
     * holder, each subscribed value pushes into and observes the has-subscription holder, and each
     * has-subscription change sets the combined holder from the latest init and subscription
     * values.
     */
    public LiveDataInitedBilling getLiveDataInitedBilling(MainActivity activity) {
        getLiveDataInitBilling(activity).observe(activity, dataInitBilling -> {
            LogD.d("subscription", "init getLiveDataInitBilling " + dataInitBilling.getInitServicesMap());
            getLiveDataSubscribed(activity).observe(activity, dataSubscribedHashMap -> {
                LogD.d("subscription", "init dataSubscribedHashMap " + ((dataSubscribedHashMap != null) ?  dataSubscribedHashMap.keySet().toString() : "null"));
                getLiveDataHasSubscribed(dataSubscribedHashMap).observe(activity, dataSubscribed -> {
                    // A null sku id is logged as the case where the purchase request was
                    // unavailable and the flag came from the cache.
                    if (dataSubscribed.getSku_id() == null) {
                       LogD.d("subscription", "requestPurchase недоступен, берем из кэша " + dataSubscribed.isHasSubscribed());
                    }
                    liveDataInitedBilling.setDataInitedBilling(dataInitBilling, dataSubscribed);
                });
            });
        });
        return liveDataInitedBilling;
    }

    /**
     * Asks the model to cancel the pack's subscription. On success it waits 2.5 seconds,
     * re-queries purchases, and refreshes config and playlist. It then posts either the period
     * message with the end date or the plain cancellation marker.
     */
    public void launchDisableSubscription(EnumPaymentService service, PackData packData) {
        billingModel.launchDisableSubscription(service, packData, new YooMoneyDisableSubscriptionCallBack() {
            @Override
            public void onDisableSubscriptionError(@Nullable String error, @NonNull EnumPurchaseState state) {
                AdsPurchaiseReporter.sendDisableSub(packData, error);
                // With a network present, the model's error is replaced by a fixed retry message;
                // offline, the model's own error text is posted.
                if (isNetworkConnect()) {
                    toastLiveData.postValue(new SingleEvent<String>("Не удалось отменить подписку. Пожалуйста, попробуйте позже."));
                } else {
                    toastLiveData.postValue(new SingleEvent<String>(error));
                }
                LogD.d("subscription", "onDisableSubscriptionError " + error);
            }

            @Override
            public void onDisableSubscriptionSuccess() {
                AdsPurchaiseReporter.sendDisableSub(packData, null);
                // The no-argument Handler binds to the current thread's Looper, so this success
                // callback has to arrive on a thread that has one, such as the main thread.
                new Handler().postDelayed(() -> {
                    billingModel.requestPurcases(service, new RequestPurchasesListener() {
                        @Override
                        public void onSuccessRequestPurchases(@NonNull Map<String, PurchaseData> purchaseDetailsMap) {
                            billingModel.updateConfigAndDownloadPlaylist(() -> {
                                HashMap<EnumPaymentService, DataSubscribed> dataSubscribedHashMap = new HashMap<>();
                                dataSubscribedHashMap.put(service, new DataSubscribed(purchaseDetailsMap));
                                getLiveDataHasSubscribed(dataSubscribedHashMap);
                                // If the pack identifier is still in the purchase map, its
                                // getPurchaseTimeEnd millis are formatted as dd.MM.yyyy in the
                                // default locale and appended to CANCEL_SUBSCRIPTION_PERIOD.
                                // Otherwise CANCEL_SUBSCRIPTION is posted.
                                if (purchaseDetailsMap.containsKey(packData.getIdentifier())) {
                                    toastLiveData.postValue(new SingleEvent<String>(CANCEL_SUBSCRIPTION_PERIOD + new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date(purchaseDetailsMap.get(packData.getIdentifier()).getPurchaseTimeEnd()))));
                                } else {
                                    toastLiveData.postValue(new SingleEvent<String>(CANCEL_SUBSCRIPTION));
                                }
                            });
                        }

                        @Override
                        public void onErrorRequestPurchases(@Nullable String error) {
                            // Errors containing the substring error become BILLING_UNAVAILABLE:
                            // "network error" maps to the marker, while "timeout" is posted as is.
                            // A null error is posted as null.
                            toastLiveData.postValue(new SingleEvent<String>(error != null && error.contains("error") ? BILLING_UNAVAILABLE : error));
                            LogD.d("subscription", "onErrorRequestPurchases " + error);
                        }
                    });
                }, 2500);
            }
        });

    }

    /**
     * Works only if getLiveDataInitBilling has already run; otherwise it toasts. The observer runs
     * on the current init value and on each later one. It stops at the first failed check, and
     * removes itself only once a service's dialog has been opened.
     */
    public void showPremiumPurchaseDialog(AppCompatActivity activity, PurchaseEntryPoint purchaseEntryPoint, int orientation, ShowPurchaseCallback callback, boolean isRtl) {
        Observer<DataInitBilling> initedObserver = new Observer<DataInitBilling>() {
            @Override
            public void onChanged(@Nullable DataInitBilling dataInitBilling) {
                // ignore repeated taps within 500 ms
                if (System.currentTimeMillis() - startClickTime < 500) return;
                // The time is recorded before validation, so a rejected attempt also starts a new
                // 500 ms window.
                startClickTime = System.currentTimeMillis();
                if (dataInitBilling == null) {
                    toastError("dataInitBilling == null");
                    return;
                }

                // Requires an existing has-subscription value, such as one set by
                // getLiveDataInitedBilling or by a purchase callback.
                if (getLiveDataHasSubscribed().getValue() == null) {
                    toastError("dataInitBilling == null");
                    return;
                }

                boolean darkMode = TLoader.getTheme(activity);

                HashMap<EnumPaymentService, Boolean> services = dataInitBilling.getInitServicesMap();
                // Checks run in a fixed order: store-specific unavailability, then the web view,
                // then general unavailability. The first failing check shows an error dialog,
                // reports the failure and returns.
                if (dataInitBilling.getStateInited() == StatusBilling.GOOGLE_BILLING_UNAVAILABLE) {
                    DialogError.show(activity, activity.getString(R.string.error_auth_google), darkMode);
                    AdsPurchaiseReporter.buyPurchaseError(EnumPurchaseState.StoreUnavailable.INSTANCE, EnumPaymentService.google);
                    return;
                }

                if (dataInitBilling.getStateInited() == StatusBilling.HUAWEI_BILLING_UNAVAILABLE) {
                    DialogError.show(activity, activity.getString(R.string.error_auth_huawei), darkMode);
                    AdsPurchaiseReporter.buyPurchaseError(EnumPurchaseState.StoreUnavailable.INSTANCE, EnumPaymentService.huawei);
                    return;
                }

                if (!ManualDI.provideNotCacheWebViewAvailable(activity)) {
                    DialogError.show(activity, activity.getString(R.string.subscription_webview_unavailable), darkMode);
                    AdsPurchaiseReporter.buyPurchaseError(EnumPurchaseState.NoWebView.INSTANCE, null);
                    return;
                }

                if (dataInitBilling.getStateInited() == StatusBilling.UNAVAILABLE) {
                    DialogError.show(activity, activity.getString(R.string.service_unavailable), darkMode);
                    AdsPurchaiseReporter.buyPurchaseError(EnumPurchaseState.StoreUnavailable.INSTANCE, null);
                    return;
                }

                // Opens the dialog for the first service the init map marks true, in HashMap
                // iteration order. If none is true, the observer stays attached and tries again on
                // the next init value.
                for (EnumPaymentService service : services.keySet()) {
                    if (services.get(service)) {
                        showPremiumDialog(service, activity, purchaseEntryPoint, orientation, callback, isRtl);
                        getLiveDataInitBilling(activity).removeObserver(this);
                        break;
                    }
                }
            }
        };

        if (liveDataInitBilling != null) {
            getLiveDataInitBilling(activity).observe(activity, initedObserver);
        } else {
            toastError("subscription is not inited");
        }
    }

    /**
     * Creates a 3-column grid manager on the first call. Portrait lays it out horizontally; any
     * other orientation lays it out vertically.
     */
    public void onConfigurationChanged(int orientation, Context context) {
        if (gridLayoutManager == null) {
            gridLayoutManager = new GridLayoutManager(context, 3);
        }

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        } else {
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }
    }

    /**
     * Observes the service's purchase holder with the activity as owner, so each emitted purchase
     * value re-runs the branch below. The isFragmentSubscriptionShow check stops a second fragment
     * from being added while one is CREATED or later.
     */
    private void showPremiumDialog(EnumPaymentService enumPaymentService, AppCompatActivity activity, PurchaseEntryPoint purchaseEntryPoint, int orientation, ShowPurchaseCallback callback, boolean isRtl) {
        getLiveDataPurchase(enumPaymentService).observe(activity, dataPurchase -> {
            TLoader.getTheme(activity);

            LogD.d("subscription", "dialog open " + enumPaymentService);

            Map<String, SkuDetailData> mSkuDetailsMap = dataPurchase.getSkuDetailsMap();
            LogD.d("subscription", "mSkuDetailsMap = " + (mSkuDetailsMap != null ? mSkuDetailsMap.size() : null));

            // For yooMoneyWebView the fragment waits for pack data. The code takes the first
            // emission of the model's pack stream on an io thread and saves the payment URL. It
            // builds and commits the fragment only when the pack list is non-empty.
            if (enumPaymentService == EnumPaymentService.yooMoneyWebView) {
                LogD.d("subscription", "dialog isShown " + isFragmentSubscriptionShow());
                if (!isFragmentSubscriptionShow()) {
                    billingDisposable.add(
                            billingModel
                                    .getPackData()
                                    .observeOn(Schedulers.io())
                                    .subscribeOn(Schedulers.io())
                                    .firstOrError()
                                    .subscribe(packsList -> {
                                            // The URL is saved before the empty check, so it is
                                            // stored even when no fragment opens.
                                            PaymentUrlManager.getInstance(activity).savePaymentUrl(ManualDI.providePresetsRepository(activity).getPaymentUrl());

                                            if (packsList.isEmpty()) {
                                                toastError("packs empty");
                                                return;
                                            }

                                            subscriptionFragment = SubscriptionFragment.newInstance(purchaseEntryPoint, true, false);
                                            // This lambda runs on an io thread, so registering the
                                            // lifecycle observer is posted to the main looper.
                                            new Handler( Looper.getMainLooper() ).post( () -> {
                                                // onCreate calls onOpen. onDestroy calls onClose,
                                                // unregisters this observer and sets
                                                // sensor-landscape orientation.
                                                subscriptionFragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                                                    @Override
                                                    public void onCreate(@NonNull LifecycleOwner owner) {
                                                        if (callback != null) {
                                                            callback.onOpen();
                                                        }
                                                    }

                                                    @Override
                                                    public void onDestroy(@NonNull LifecycleOwner owner) {
                                                        if (callback != null) {
                                                            callback.onClose();
                                                        }

                                                        subscriptionFragment.getLifecycle().removeObserver(this);

                                                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                                                    }
                                                });
                                            });

                                            // commitAllowingStateLoss lets the transaction proceed
                                            // even after the activity has saved its state.
                                            // addToBackStack lets a back press or closePremium
                                            // remove the fragment.
                                            activity.getSupportFragmentManager()
                                                    .beginTransaction()
                                                    .replace(R.id.fragment_container, subscriptionFragment)
                                                    .addToBackStack(null)
                                                    .commitAllowingStateLoss();
                                        },
                                        throwable -> {
                                    toastError(throwable.getLocalizedMessage());
                                })
                    );
                }
                AdsPurchaiseReporter.openDialogPurchase(purchaseEntryPoint, isTvMode);
            } else {
                // Other services close any tracked dialogs and call onOpen at once, before the
                // fragment exists, so only onClose comes from the fragment lifecycle here.
                closePurchaseDialogs();
                if (callback != null) {
                    callback.onOpen();
                }

                if (!isFragmentSubscriptionShow()) {
                    subscriptionFragment = SubscriptionFragment.newInstance(purchaseEntryPoint, true, false);
                    new Handler( Looper.getMainLooper() ).post( () -> {
                        subscriptionFragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                            @Override
                            public void onDestroy(@NonNull LifecycleOwner owner) {
                                if (callback != null) {
                                    callback.onClose();
                                }

                                subscriptionFragment.getLifecycle().removeObserver(this);

                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                            }
                        });
                    });

                    activity.getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.fragment_container, subscriptionFragment)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                }
                AdsPurchaiseReporter.openDialogPurchase(purchaseEntryPoint, isTvMode);
            }

        });
    }

    /**
     * Dismisses only non-null dialogs that are still showing, then empties the list.
     */
    public void closePurchaseDialogs() {
        for (Dialog dialog : purchaseDialogs) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        purchaseDialogs.clear();
    }

    /**
     * Every error posts the same BILLING_UNAVAILABLE marker whatever its text. The text is only
     * logged, and not even that when it is null or empty.
     */
    public void toastError(@Nullable String billingError) {
        toastLiveData.postValue(new SingleEvent<String>(BILLING_UNAVAILABLE));
        if (billingError != null && billingError.length() != 0) {
            LogD.e("subscription", "error: " + billingError);
        }
    }

    /**
     * True while the most recently created subscription fragment is CREATED, STARTED or RESUMED,
     * so from creation until destruction. False before any fragment is created.
     */
    public boolean isFragmentSubscriptionShow() {
        LogD.d("subscription", (subscriptionFragment != null && subscriptionFragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) + "");
        return subscriptionFragment != null && subscriptionFragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED);
    }

    /**
     * Fetches the devices that hold the subscription, for a transfer. action gets the data on
     * success, or null after an error or a failed response, so callers must treat null as no list.
     */
    public void getSubscriptionTransferDeviceList(EnumPaymentService service, List<String> sku, String email, Function1<TransferDeviceListData, Unit> action) {
        billingModel.getSubscriptionTransferDeviceList(service, sku, email, new RequestTransferDeviceListListener() {
            @Override
            public void onError(@Nullable String error) {
                LogD.d("subscription", "RequestSubscriptionTransferListener " + error);

                // Only errors containing the substring error raise the toast; other errors are
                // just logged before action gets null.
                if (error != null && error.contains("error")) {
                    toastError(error);
                }
                action.invoke(null);
            }

            @Override
            public void onSuccess(@NonNull TransferDeviceListData transferDeviceListData) {
                // A failed response whose message contains either of the two listed phrases goes
                // to action unchanged, like a success. Other failed responses post a toast and
                // give action null.
                if (!transferDeviceListData.getSuccess()
                        && !transferDeviceListData.getMessage().contains("На этот e-mail не оформлена подписка")
                        && !transferDeviceListData.getMessage().contains("Достигнут лимит попыток")) {
                    LogD.d("subscription", "RequestSubscriptionTransferListener " + transferDeviceListData.getMessage());
                    // Messages containing error post BILLING_UNAVAILABLE through toastError; any
                    // other message posts a fixed transfer-failure text.
                    if (transferDeviceListData.getMessage().contains("error")) {
                        toastError(transferDeviceListData.getMessage());
                    } else {
                        toastLiveData.postValue(new SingleEvent<String>("Ошибка переноса подписки"));
                    }

                    action.invoke(null);
                    return;
                }

                action.invoke(transferDeviceListData);
            }
        });
    }

    /**
     * Moves a pack's subscription to another device. On success it reports, re-queries purchases,
     * and refreshes config and playlist before calling action with true. If the re-query fails, a
     * toast is posted and action is not invoked.
     */
    public void transferSubscription(EnumPaymentService service, String packid, String packName, String deviceId, String email, Function1<Boolean, Unit> action) {
        billingModel.transferSubscription(service, packid, deviceId, email, new RequestTransferListener() {
            @Override
            public void onError(@Nullable String error) {
                LogD.d("subscription", "transferSubscriptionOnError " + error);
                // A null error is reported to analytics as UNKNOWN_ERROR, while the toast still
                // receives null.
                AdsPurchaiseReporter.transferPurchase(packid, packName, error != null ? error : UNKNOWN_ERROR, isTvMode);
                toastLiveData.postValue(new SingleEvent<String>(error != null && error.contains("error") ? BILLING_UNAVAILABLE : error));

                action.invoke(false);
            }

            @Override
            public void onSuccess() {
                AdsPurchaiseReporter.transferPurchase(packid, packName, null, isTvMode);

                billingModel.requestPurcases(service, new RequestPurchasesListener() {
                    @Override
                    public void onSuccessRequestPurchases(@NonNull Map<String, PurchaseData> purchaseDetailsMap) {
                        billingModel.updateConfigAndDownloadPlaylist(() -> {
                            HashMap<EnumPaymentService, DataSubscribed> dataSubscribedHashMap = new HashMap<>();
                            dataSubscribedHashMap.put(service, new DataSubscribed(purchaseDetailsMap));
                            getLiveDataHasSubscribed(dataSubscribedHashMap);
                            action.invoke(true);
                        });
                    }

                    @Override
                    public void onErrorRequestPurchases(@Nullable String error) {
                        toastLiveData.postValue(new SingleEvent<String>(error != null && error.contains("error") ? BILLING_UNAVAILABLE : error));
                        LogD.d("subscription", "onErrorRequestPurchases " + error);
                    }

                });
            }
        });

    }

    /**
     * Notified when the subscription screen opens and closes. For services other than
     * yooMoneyWebView, onOpen is called before the fragment is committed.
     */
    public interface ShowPurchaseCallback {
        void onOpen();

        void onClose();
    }

    /**
     * Exposed as read-only LiveData, so only this class posts messages.
     */
    public LiveData<SingleEvent<String>> getToastLiveData() {
        return toastLiveData;
    }

    public StateFlow<Boolean> getPurchaseConfirmationInProgress() {
        return billingModel.getPurchaseConfirmationInProgress();
    }

    /**
     * Disconnects the model from the service and cancels pending pack-data subscriptions.
     * CompositeDisposable.clear leaves the container usable, so later showPremiumDialog calls can
     * still add to it.
     */
    public void disableConnection(EnumPaymentService service) {
        if (billingModel != null) {
            billingModel.disableConnection(service);
        }
        billingDisposable.clear();
    }

    /**
     * Pops the back stack only while the subscription fragment is CREATED or later. popBackStack
     * is asynchronous, so the entry count stays at its starting value during the loop, and one pop
     * is queued per entry.
     */
    public void closePremium(AppCompatActivity activity) {
        if (isFragmentSubscriptionShow()) {
            for (int i=0; i<activity.getSupportFragmentManager().getBackStackEntryCount();i++) {
                activity.getSupportFragmentManager().popBackStack();
            }
        }
    }
}
