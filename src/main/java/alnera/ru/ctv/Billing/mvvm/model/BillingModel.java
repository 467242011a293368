/*
 * Wraps the billing library in one model that picks a payment service, launches purchases and
 * watches for the backend to confirm them. The init method must run first, because it creates the
 * limeBillingServices object that almost every other method uses. It waits for the first non-empty
 * payment config and asks the library which services verify. It then keeps at most one service
 * that suits the app installer and sets it up, reporting each setup result through the caller's
 * callback. A Google purchase then polls the subscription endpoint, holding
 * purchaseConfirmationInProgress at true until the pack is found or 30 seconds pass. The YooMoney
 * flows instead poll the purchase list with CountDownTimer instances until a non-empty list
 * arrives or the timer runs out.
 */
package alnera.ru.ctv.Billing.mvvm.model;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import alnera.ru.common.domain.usecases.language.LanguageUseCase;
import alnera.ru.ctv.Billing.Installers;
import alnera.ru.ctv.Billing.SkuHashData;
import alnera.ru.ctv.Billing.StatusBilling;
import alnera.ru.ctv.Billing.mvvm.interfaces.InitBillingCallBack;
import alnera.ru.ctv.Billing.mvvm.interfaces.RequestBuyPurchacesCallBack;
import alnera.ru.ctv.Billing.mvvm.interfaces.RequestBuyYoomoneyPurchacesCallBack;
import alnera.ru.ctv.ui.languages.LanguagesList;
import alnera.ru.domain.PresetsRepository;
import alnera.ru.domain.config.ConfigUseCase;
import alnera.ru.domain.models.ErrorData;
import alnera.ru.domain.models.config.PackData;
import alnera.ru.domain.models.config.PaymentData;
import alnera.ru.domain.playlist.PlaylistRepository;
import alnera.ru.domain.requests.ConfigInterface;
import alnera.ru.domain.utils.LogD;

import tv.alnera.androidbillingmodule.LimeBillingServices;
import tv.alnera.androidbillingmodule.ServiceStrategy;
import tv.alnera.androidbillingmodule.callBacks.google.GooglePurchaseCallBacks;
import tv.alnera.androidbillingmodule.callBacks.google.GoogleSetupCallBacks;
import tv.alnera.androidbillingmodule.callBacks.huawei.HuaweiPurchaseCallBacks;
import tv.alnera.androidbillingmodule.callBacks.huawei.HuaweiSetupCallBacks;
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestInventoryListener;
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesListener;
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestTransferDeviceListListener;
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestTransferListener;
import tv.alnera.androidbillingmodule.service.BuySubscriptionData;
import tv.alnera.androidbillingmodule.service.EnumPaymentService;
import tv.alnera.androidbillingmodule.service.EnumPurchaseState;
import tv.alnera.androidbillingmodule.service.PurchaseData;
import tv.alnera.androidbillingmodule.service.RequestPurchaseData;
import tv.alnera.androidbillingmodule.service.RequestTransferDeviceListData;
import tv.alnera.androidbillingmodule.service.RequestTransferSubscriptionData;
import tv.alnera.androidbillingmodule.service.strategy.SetupBillingInterfaces;
import tv.alnera.androidbillingmodule.service.strategy.google.data.GoogleBuySubscriptionData;
import tv.alnera.androidbillingmodule.service.strategy.google.data.GoogleInitBillingData;
import tv.alnera.androidbillingmodule.service.strategy.google.data.GoogleRequestPurchaseData;
import tv.alnera.androidbillingmodule.service.strategy.huawei.HuaweiBuySubscriptionData;
import tv.alnera.androidbillingmodule.service.strategy.huawei.HuaweiRequestPurchaseData;
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.generators.PurchaseGenerator;
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.PaymentApi;
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.RestClient;
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.callBacks.YooMoneyDisableSubscriptionCallBack;
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.callBacks.YooMoneyWebPurchaseCallBack;
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data.YooMoneyCtvWebBuySubscriptionData;
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data.YooMoneyDisableSubscriptionData;
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data.YooMoneyRequestPurchaseData;
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data.YooMoneyRequestTransferDeviceListData;
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data.YooMoneyRequestTransferSubscriptionData;

public class BillingModel {
    private final String xLhdAgent;
    private final String userAgent;
    private final LanguageUseCase languageUseCase;
    private final String mainDomain;
    private final ConfigUseCase configUseCase;
    private final PlaylistRepository playlistRepository;
    private final PresetsRepository presetsRepository;
    /**
     * Stays null until init runs. Only onActivityResult and disableConnection check for null, so
     * every other public method needs init to have been called first.
     */
    private LimeBillingServices limeBillingServices;
    /**
     * Holds only true values, because putInitService stores a service only when its setup
     * succeeded. A failed service is simply missing, and this same map object is passed to every
     * init callback.
     */
    private final HashMap<EnumPaymentService, Boolean> initServices = new HashMap<>();

    /**
     * Set to true on the main thread when confirmation starts after a Google purchase. It goes
     * back to false either through the completion action given to launchUpdatePackPaidStatus or
     * when the 30 second polling timer finishes.
     */
    private final MutableStateFlow<Boolean> purchaseConfirmationInProgress = StateFlowKt.MutableStateFlow(false);
    /**
     * Runs on the IO dispatcher and is used only to launch the pack paid status updates after a
     * confirmation match.
     */
    private final CoroutineScope coroutineScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());


    public BillingModel(
            @NonNull ConfigUseCase configUseCase,
            PlaylistRepository playlistRepository,
            PresetsRepository presetsRepository,
            String xLhdAgent,
            String userAgent,
            LanguageUseCase languageUseCase,
            String mainDomain) {
        this.configUseCase = configUseCase;
        this.playlistRepository = playlistRepository;
        this.presetsRepository = presetsRepository;
        this.xLhdAgent = xLhdAgent;
        this.userAgent = userAgent;
        this.languageUseCase = languageUseCase;
        this.mainDomain = mainDomain;
    }

    public StateFlow<Boolean> getPurchaseConfirmationInProgress() {
        return purchaseConfirmationInProgress;
    }

    /**
     * Compares the ISO name of the current language with the ISO name of the Russian entry in
     * LanguagesList. launchDisableSubscription uses the result to choose which pack name to send.
     */
    private boolean isRussianLanguage() {
        return languageUseCase.getLanguage().getIsoName().equals(LanguagesList.INSTANCE.getRUSSIAN().getIsoName());
    }

    /**
     * Creates the billing services object at once, but service selection happens later, inside the
     * LiveData observer and the library's verify callback. The activity must also be a
     * LifecycleOwner, because it is cast to one for observing.
     */
    public void init(Activity activity, InitBillingCallBack initBillingCallBack) {
        this.limeBillingServices = new LimeBillingServices(activity);

        LiveData<List<PaymentData>> paymentData = configUseCase.getPaymentData();

        paymentData.observe((LifecycleOwner) activity, payments -> {
            LogD.d("subscription", payments.toString());
            // On an empty list the observer stays registered and simply waits for the next
            // emission of payment data.
            if (payments.isEmpty()) {
                LogD.e("subscription", "billingModel init error: paymentData empty");
                return;
            }

            // Removed after the first non-empty list, so one call to init leads to at most one
            // verification and setup pass.
            paymentData.removeObservers((LifecycleOwner) activity);

            limeBillingServices.getControllerVerify(mainDomain).verifyAllServices(result -> {
                Installers.InstallerEnum installer = Installers.getInstaller(activity.getApplicationContext());
                ArrayList<EnumPaymentService> existingServices = new ArrayList<>();
                ArrayList<EnumPaymentService> savedServices = new ArrayList<>();
                // Only the first payment entry decides the method. A list whose first entry is
                // "yookassa" counts as YooKassa even if later entries differ.
                boolean paymentMethodIsYooKassa = payments.size() > 0 && payments.get(0).getPaymentMethod().equals("yookassa");

                // The three checks give at most one candidate. Google strategy without YooKassa
                // gives [google], and Google with YooKassa gives [yooMoneyWebView]. Huawei
                // strategy gives [huawei] whatever the payment method, and any other strategy with
                // YooKassa gives [yooMoneyWebView].
                if ((ServiceStrategy.getServiceStrategyName() == EnumPaymentService.google) && !paymentMethodIsYooKassa)
                    savedServices.add(EnumPaymentService.google);
                if (paymentMethodIsYooKassa && (ServiceStrategy.getServiceStrategyName() != EnumPaymentService.huawei))
                    savedServices.add(EnumPaymentService.yooMoneyWebView);
                if (ServiceStrategy.getServiceStrategyName() == EnumPaymentService.huawei) savedServices.add(EnumPaymentService.huawei);

                // The break stops the loop at the first service that both verified and suits the
                // installer, so existingServices holds zero or one entry.
                for (EnumPaymentService enumPaymentService : savedServices) {
                    try {
                        // The key must be present and mapped to true. An exception while checking
                        // is printed and that service is skipped instead of ending the loop.
                        if (result.containsKey(enumPaymentService) && result.get(enumPaymentService)) {
                            if (isEnableService(installer, enumPaymentService)) {
                                existingServices.add(enumPaymentService);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // An empty list is also passed on, and initServices reports it as
                // StatusBilling.UNAVAILABLE.
                initServices(existingServices, initBillingCallBack);
            });
        });
    }

    /**
     * Hands activity results to the library so purchase flows started through it can finish.
     * Before init this does nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (limeBillingServices != null)
            limeBillingServices.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Installer-to-service table: a GOOGLE install allows google or yooMoneyWebView, and a HUAWEI
     * install allows only huawei. An APK install allows all three, and any other installer allows
     * none.
     */
    private boolean isEnableService(Installers.InstallerEnum installerFrom, EnumPaymentService savedServices) {
        if (installerFrom == Installers.InstallerEnum.GOOGLE) {
            return (savedServices == EnumPaymentService.google || savedServices == EnumPaymentService.yooMoneyWebView);
        } else if (installerFrom == Installers.InstallerEnum.HUAWEI) {
            return (savedServices == EnumPaymentService.huawei);
        } else if (installerFrom == Installers.InstallerEnum.APK) {
            return (savedServices == EnumPaymentService.google || savedServices == EnumPaymentService.huawei || savedServices == EnumPaymentService.yooMoneyWebView);
        } else {
            return false;
        }
    }

    /**
     * The callback fires on both success and failure, with the status that describes the outcome.
     * A failure leaves the map unchanged, so the caller sees only the services that have succeeded
     * so far.
     */
    private void putInitService(EnumPaymentService enumPaymentService, Boolean init, InitBillingCallBack billingInitCallBack, StatusBilling status) {
        if (init) initServices.put(enumPaymentService, true);
        billingInitCallBack.onBillingInit(initServices, status);
    }

    /**
     * Builds one setup interface per chosen service, with callbacks that report the result through
     * putInitService. The setups are started only after the whole list is built.
     */
    private void initServices(ArrayList<EnumPaymentService> existingServices, InitBillingCallBack billingInitCallBack) {

        ArrayList<SetupBillingInterfaces> prepareInitServices = new ArrayList<>();
        LogD.d("subscription","existingServices  "+existingServices);
        if (existingServices.size() > 0) {
            for (EnumPaymentService existingService : existingServices) {
                if (existingService == EnumPaymentService.google) {
                    prepareInitServices.add(new SetupBillingInterfaces.Builder()
                            .setGoogleSetupCallBacks(new GoogleSetupCallBacks() {
                                @Override
                                public void onBillingSetupFinishedSuccess() {
                                    putInitService(EnumPaymentService.google, true, billingInitCallBack, StatusBilling.GOOGLE_OK);
                                }

                                @Override
                                public void onBillingSetupFinishedError(@NonNull String error) {
                                    putInitService(EnumPaymentService.google, false, billingInitCallBack, StatusBilling.GOOGLE_BILLING_UNAVAILABLE);
                                }

                                // A disconnect after setup is ignored, and no status is reported
                                // for it.
                                @Override
                                public void onBillingServiceDisconnected() {

                                }
                            })
                            .build()
                    );
                } else if (existingService == EnumPaymentService.huawei) {
                    prepareInitServices.add(new SetupBillingInterfaces.Builder()
                            .setHuaweiSetupCallBacks(new HuaweiSetupCallBacks() {
                                @Override
                                public void onHuaweiSetupFinishSuccess() {
                                    putInitService(EnumPaymentService.huawei, true, billingInitCallBack, StatusBilling.HUAWEI_OK);
                                }

                                @Override
                                public void onHuaweiSetupFinishError(@NonNull String error) {
                                    putInitService(EnumPaymentService.huawei, false, billingInitCallBack, StatusBilling.HUAWEI_BILLING_UNAVAILABLE);
                                }
                            })
                            .build()
                    );
                } else if (existingService == EnumPaymentService.yooMoneyWebView) {
                    // The YooMoney setup has only a success callback, so this path can report only
                    // YOOMONEY_OK.
                    prepareInitServices.add(new SetupBillingInterfaces.Builder().setYooMoneyWebCallBacks(() -> {
                        putInitService(EnumPaymentService.yooMoneyWebView, true, billingInitCallBack, StatusBilling.YOOMONEY_OK);
                    }).build());
                }
            }

            for (SetupBillingInterfaces setupBillingInterfaces : prepareInitServices) {
                // Each setup gets the same GoogleInitBillingData(false) and mainDomain, whichever
                // service it is for.
                limeBillingServices.getControllerInitial().initService(setupBillingInterfaces, new GoogleInitBillingData(false), mainDomain);
            }
        } else {
            // With no usable service, the callback still fires once with google as the key name.
            // The map is left unchanged and the status is UNAVAILABLE.
            putInitService(EnumPaymentService.google, false, billingInitCallBack, StatusBilling.UNAVAILABLE);
        }
    }

    /**
     * The SKU list comes from SkuHashData for the given strategy, and the library answers through
     * the listener.
     */
    public void requestInventoryFrom(EnumPaymentService strategy, RequestInventoryListener requestInventoryCallBack) {
        ArrayList<String> skuList = new SkuHashData().getSkuList(strategy);

        limeBillingServices.requestInventoryFrom(strategy, skuList, requestInventoryCallBack);
    }

    /**
     * Only huawei and google get their own purchase data and a new purchase callback. Any other
     * strategy launches with a plain BuySubscriptionData and whatever callback was registered
     * before.
     */
    public void buyPurchase(EnumPaymentService strategy, String idPackage, RequestBuyPurchacesCallBack buyPurchacesCallBack) {
        BuySubscriptionData buyData = new BuySubscriptionData();

        if (strategy == EnumPaymentService.huawei) {
            buyData = new HuaweiBuySubscriptionData(idPackage);
            limeBillingServices.setPurchaseCallBack(strategy, new HuaweiPurchaseCallBacks() {
                @Override
                public void onHuaweiPurchaseSuccess(@NonNull PurchaseData purchaseData, @NonNull Map<String, PurchaseData> purchaseDataMap) {
                    // The Huawei path reports success straight away and does not start backend
                    // confirmation polling.
                    buyPurchacesCallBack.onSuccess(purchaseDataMap, EnumPurchaseState.Ok.INSTANCE);
                }

                @Override
                public void onHuaweiPurchaseError(@NonNull String error, @NonNull EnumPurchaseState status) {
                    buyPurchacesCallBack.onError(error, status);
                }
            });
        } else if (strategy == EnumPaymentService.google) {
            buyData = new GoogleBuySubscriptionData(idPackage);
            limeBillingServices.setPurchaseCallBack(strategy, new GooglePurchaseCallBacks() {
                @Override
                public void onPurchaseAcknowledgeSuccess(@NonNull PurchaseData purchaseData, @NonNull Map<String, PurchaseData> purchaseDataMap) {
                    buyPurchacesCallBack.onSuccess(purchaseDataMap, EnumPurchaseState.Ok.INSTANCE);
                    // Called after the caller's onSuccess, so the UI first hears about the
                    // purchase and then sees purchaseConfirmationInProgress turn true.
                    waitForSubscriptionConfirmation(idPackage, purchaseDataMap);
                }

                @Override
                public void onAcknowledgePurchaseError(@NonNull String error, @NonNull EnumPurchaseState status) {
                    buyPurchacesCallBack.onError(error, status);
                }

                @Override
                public void onAcknowledgePurchaseStart() {

                }

                @Override
                public void onPurchaseUpdateError(@NonNull String error, @NonNull EnumPurchaseState status) {
                    buyPurchacesCallBack.onError(error, status);
                }

                @Override
                public void onGoogleServicesAuthError(@NonNull EnumPurchaseState status) {
                }
            });
        }

        limeBillingServices.launchBuySubscription(strategy, buyData);
    }

    /**
     * После покупки ждём подтверждения подписки бекендом: сначала запрашиваем данные напрямую
     * с /api/v4/subscription (не с кешированного configUseCase), и только если покупка
     * ещё не подтверждена бекендом — включаем полинг раз в 5 секунд в течение 30 секунд.
     * На время ожидания purchaseConfirmationInProgress равен true.
     */
    private void waitForSubscriptionConfirmation(String idPackage, Map<String, PurchaseData> purchaseData) {
        // Everything inside runs on the main thread, so the flag is set before the backend request
        // starts. This is also where a CountDownTimer created for polling would get a thread with
        // a Looper.
        new Handler(Looper.getMainLooper()).post(() -> {
            LogD.d("subscription", "waitForSubscriptionConfirmation: start, sku=" + idPackage);
            purchaseConfirmationInProgress.setValue(true);

            checkSubscriptionStatusFromBackend(new RequestPurchasesListener() {
                @Override
                public void onSuccessRequestPurchases(@NonNull Map<String, PurchaseData> purchaseDetailsMap) {
                    LogD.d("subscription", "waitForSubscriptionConfirmation: immediate check, keys="
                            + purchaseDetailsMap.keySet() + ", looking for sku=" + idPackage);
                    // A match needs the SKU key and a non-null packId. For example, keys {sku_a}
                    // with idPackage sku_a and packId 42 call launchUpdatePackPaidStatus with
                    // "42". No polling starts in that case.
                    PurchaseData data = purchaseDetailsMap.get(idPackage);
                    if (data != null && data.getPackId() != null) {
                        LogD.d("subscription", "waitForSubscriptionConfirmation: MATCH (immediate) sku="
                                + idPackage + ", packId=" + data.getPackId());
                        // The lambda that clears the flag is passed as the completion action. The
                        // flag therefore stays true until the update call signals completion, not
                        // just until the match is found.
                        BillingModelCoroutinesKt.launchUpdatePackPaidStatus(
                                coroutineScope,
                                configUseCase,
                                String.valueOf(data.getPackId()),
                                true,
                                () -> purchaseConfirmationInProgress.setValue(false)
                        );
                    } else {
                        startSubscriptionConfirmationPolling(idPackage);
                    }
                }

                @Override
                public void onErrorRequestPurchases(@NonNull String error) {
                    LogD.d("subscription", "waitForSubscriptionConfirmation: immediate check error: " + error);
                    // A failed first check still falls back to polling, so a single request error
                    // does not end the wait.
                    startSubscriptionConfirmationPolling(idPackage);
                }
            });
        });
    }

    /**
     * Builds a Retrofit PaymentApi for mainDomain on every call. It sends the user agent headers
     * with null as the third header argument, plus the current language ISO name. The request runs
     * on the IO scheduler and results come back on the main thread.
     */
    private void checkSubscriptionStatusFromBackend(RequestPurchasesListener requestPurchasesCallBack) {
        PaymentApi api = RestClient.INSTANCE
                .getRetrofit(mainDomain)
                .create(PaymentApi.class);
        api.getSubscriptions(
                        RestClient.INSTANCE.getHeaderMap(userAgent, xLhdAgent, null),
                        languageUseCase.getLanguage().getIsoName()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        data -> {
                            // A response with success=false is reported as an error string rather
                            // than as an empty map. Callers therefore treat it like a network
                            // failure.
                            if (data.getSuccess()) {
                                Map<String, PurchaseData> result =
                                        new PurchaseGenerator().generateMap(data.getPurchaseList());
                                requestPurchasesCallBack.onSuccessRequestPurchases(result);
                            } else {
                                requestPurchasesCallBack.onErrorRequestPurchases("api/v4/subscription: success=false");
                            }
                        },
                        err -> requestPurchasesCallBack.onErrorRequestPurchases("api/v4/subscription error: " + err.getMessage())
                );
    }

    private void startSubscriptionConfirmationPolling(String idPackage) {
        // With a 30000 ms span and a 5000 ms interval, CountDownTimer ticks at start and then
        // about every 5 seconds. That gives about six backend checks before onFinish.
        new CountDownTimer(30000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogD.d("subscription", "waitForSubscriptionConfirmation: tick, millisUntilFinished="
                        + millisUntilFinished + ", sku=" + idPackage);
                checkSubscriptionStatusFromBackend(new RequestPurchasesListener() {
                    @Override
                    public void onSuccessRequestPurchases(@NonNull Map<String, PurchaseData> purchaseDetailsMap) {
                        LogD.d("subscription", "waitForSubscriptionConfirmation: requestPurcases success, keys="
                                + purchaseDetailsMap.keySet() + ", looking for sku=" + idPackage);
                        PurchaseData data = purchaseDetailsMap.get(idPackage);
                        if (data != null && data.getPackId() != null) {
                            LogD.d("subscription", "waitForSubscriptionConfirmation: MATCH sku=" + idPackage
                                    + ", packId=" + data.getPackId());
                            // Cancelling stops later ticks and also skips onFinish, so from here
                            // only the completion action of the update clears the flag.
                            cancel();
                            BillingModelCoroutinesKt.launchUpdatePackPaidStatus(
                                    coroutineScope,
                                    configUseCase,
                                    String.valueOf(data.getPackId()),
                                    true,
                                    () -> purchaseConfirmationInProgress.setValue(false)
                            );
                        } else {
                            // No match only logs the miss, and the next tick tries again.
                            LogD.d("subscription", "waitForSubscriptionConfirmation: NO MATCH for sku="
                                    + idPackage + " in " + purchaseDetailsMap.keySet());
                        }
                    }

                    @Override
                    public void onErrorRequestPurchases(@NonNull String error) {
                        LogD.d("subscription", "waitForSubscriptionConfirmation: requestPurcases error: " + error);
                    }
                });
            }

            @Override
            public void onFinish() {
                LogD.d("subscription", "waitForSubscriptionConfirmation: TIMEOUT (30s) without confirmation, sku=" + idPackage);
                // Timing out clears the flag without marking any pack as paid.
                purchaseConfirmationInProgress.setValue(false);
            }
        }.start();
    }

    /**
     * Registers a YooMoney web purchase callback and then launches the purchase with the pack id,
     * name, email and agent strings. Every result reaches the caller through buyPurchacesCallBack.
     */
    public void buyPurchaseYooMoney(
            EnumPaymentService strategy,
            String idPackage,
            String packName,
            String email,
            RequestBuyYoomoneyPurchacesCallBack buyPurchacesCallBack
    ) {
        LogD.d("subscription", "buyPurchaseYooMoney");

        YooMoneyCtvWebBuySubscriptionData buyData =
                new YooMoneyCtvWebBuySubscriptionData(idPackage, packName, email, userAgent, xLhdAgent);

        limeBillingServices.setPurchaseCallBack(strategy, new YooMoneyWebPurchaseCallBack() {
            @Override
            public void onYMWebPurchaseBankError(@NonNull EnumPurchaseState status) {
                LogD.d("subscription", "onYMWebPurchaseBankError ");
                buyPurchacesCallBack.onBankError(status);
            }

            @Override
            public void onYMWebPurchaseError(@NonNull String error, @NonNull EnumPurchaseState status) {
                LogD.d("subscription", "onYMWebPurchaseError " + error);

                // A user cancel is not reported at once. The list of purchases is polled every 5
                // seconds for 30 seconds, and any non-empty list counts as a success even if it
                // lacks idPackage.
                if (status instanceof EnumPurchaseState.UserCancel) {
                    CountDownTimer cancelPollTimer = new CountDownTimer(30000, 5000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            requestPurcases(
                                    EnumPaymentService.yooMoneyWebView,
                                    new RequestPurchasesListener() {
                                        @Override
                                        public void onSuccessRequestPurchases(@NonNull Map<String, PurchaseData> purchaseDetailsMap) {
                                            if (!purchaseDetailsMap.isEmpty()) {
                                                // Cancelling on the first non-empty list stops the
                                                // later ticks and skips onFinish, so the error below
                                                // is never sent.
                                                cancel();
                                                buyPurchacesCallBack.onSuccess(purchaseDetailsMap, EnumPurchaseState.Ok.INSTANCE);
                                            }
                                        }

                                        @Override
                                        public void onErrorRequestPurchases(@NonNull String error) {
                                            LogD.d("subscription", "cancelPollTimer onErrorRequestPurchases " + error);
                                        }
                                    }
                            );
                        }

                        @Override
                        public void onFinish() {
                            // Sends the original error and UserCancel status only after the full
                            // 30 seconds pass without any non-empty purchase list.
                            buyPurchacesCallBack.onError(error, status);
                        }
                    };

                    cancelPollTimer.start();
                } else {
                    // Every other status is passed on straight away, without polling.
                    buyPurchacesCallBack.onError(error, status);
                }
            }

            @Override
            public void onYMWebPurchaseStart() {
            }

            @Override
            public void onYMWebPurchaseSuccess() {
                // Запрашиваем подписки с задержкой 1.5 с после успешной оплаты.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // Success is reported with the full purchase map from requestPurcases, which
                    // also stores the subscription name in the presets.
                    requestPurcases(
                            EnumPaymentService.yooMoneyWebView,
                            new RequestPurchasesListener() {
                                @Override
                                public void onSuccessRequestPurchases(@NonNull Map<String, PurchaseData> purchaseDetailsMap) {
                                    buyPurchacesCallBack.onSuccess(purchaseDetailsMap, EnumPurchaseState.Ok.INSTANCE);
                                }

                                @Override
                                public void onErrorRequestPurchases(@NonNull String error) {
                                    LogD.d("subscription", "onYMWebPurchaseSuccess onErrorRequestPurchases " + error);
                                    // Оплата уже прошла, но список подписок получить не удалось —
                                    // всё равно сообщаем об успехе с данными купленного пакета.
                                    Map<String, PurchaseData> plug = new HashMap<>();
                                    // The fallback map is keyed by idPackage, and its entry holds
                                    // only the product id and the package name.
                                    plug.put(idPackage, new PurchaseData.Builder().setProductId(idPackage).setPackageName(packName).build());
                                    buyPurchacesCallBack.onSuccess(plug, EnumPurchaseState.Ok.INSTANCE);
                                }
                            });
                }, 1500);
            }
        });

        limeBillingServices.launchBuySubscription(strategy, buyData);
    }

    /**
     * Holds the timer of the latest QR purchase, replaced on each call of
     * buySubscriptionYooMoneyForQr. deleteQrListeners cancels it.
     */
    CountDownTimer getSubscribeTimer;

    /**
     * The polling timer is built here but started only when the library reports that the purchase
     * has started. It then asks for purchases every 30 seconds for 10 minutes, about 20 ticks. The
     * first non-empty list is sent to the caller as a success.
     */
    public void buySubscriptionYooMoneyForQr(EnumPaymentService strategy, String idPackage, String packName, String email, RequestBuyYoomoneyPurchacesCallBack buySubscriptionCallBack, Function1<String, Unit> tokenListener) {
        LogD.d("subscription", "buyPurchaseYooMoney");
        YooMoneyCtvWebBuySubscriptionData buyData = new YooMoneyCtvWebBuySubscriptionData(idPackage, packName, email, userAgent, xLhdAgent);
        getSubscribeTimer = new CountDownTimer(600000, 30000) {
            @Override
            public void onTick(long millisUntilFinished) {
                requestPurcases(EnumPaymentService.yooMoneyWebView,
                        new RequestPurchasesListener() {
                            @Override
                            public void onSuccessRequestPurchases(@NonNull Map<String, PurchaseData> purchaseDetailsMap) {
                                if (!purchaseDetailsMap.isEmpty()) {
                                    buySubscriptionCallBack.onSuccess(purchaseDetailsMap, EnumPurchaseState.Ok.INSTANCE);
                                    // Stops the later ticks after the first non-empty list, so the
                                    // check in onFinish is skipped.
                                    cancel();
                                }
                            }

                            @Override
                            public void onErrorRequestPurchases(@NonNull String error) {
                            }
                        });
            }

            @Override
            public void onFinish() {
                // A final check after 10 minutes: a non-empty list still counts as success and an
                // empty list becomes YooMoneyQrNotPaid. A request error becomes
                // YooMoneyQrPurchasesFailed.
                requestPurcases(EnumPaymentService.yooMoneyWebView,
                        new RequestPurchasesListener() {
                            @Override
                            public void onSuccessRequestPurchases(@NonNull Map<String, PurchaseData> purchaseDetailsMap) {
                                if (!purchaseDetailsMap.isEmpty())
                                    buySubscriptionCallBack.onSuccess(purchaseDetailsMap, EnumPurchaseState.Ok.INSTANCE);
                                else
                                    buySubscriptionCallBack.onError("purchaseDetailsMap.isEmpty()", EnumPurchaseState.YooMoneyQrNotPaid.INSTANCE);
                                cancel();
                            }

                            @Override
                            public void onErrorRequestPurchases(@NonNull String error) {
                                buySubscriptionCallBack.onError(error, EnumPurchaseState.YooMoneyQrPurchasesFailed.INSTANCE);
                                cancel();
                            }
                        });
            }
        };

        limeBillingServices.setPurchaseCallBack(strategy, new YooMoneyWebPurchaseCallBack() {
            @Override
            public void onYMWebPurchaseBankError(@NonNull EnumPurchaseState status) {
                buySubscriptionCallBack.onBankError(status);
            }

            @Override
            public void onYMWebPurchaseError(@NonNull String error, @NonNull EnumPurchaseState status) {
                buySubscriptionCallBack.onError(error, status);
            }

            @Override
            public void onYMWebPurchaseStart() {
                // Polling begins only once the purchase has started, so no check runs while the
                // token is still being fetched.
                if (getSubscribeTimer != null) getSubscribeTimer.start();
            }

            @Override
            public void onYMWebPurchaseSuccess() {
            }
        });

        // Unlike buyPurchaseYooMoney, this does not launch a purchase. It asks the library for a
        // confirmation token and hands tokenListener to it, where the token arrives as a String.
        limeBillingServices.getConfirmationTokenForYooMoneyQr(strategy, buyData, tokenListener);
    }

    public void deleteQrListeners() {
        // Cancelling stops the polling ticks and the final check in onFinish, so the QR callback
        // gets nothing more from the timer.
        if (getSubscribeTimer != null) getSubscribeTimer.cancel();
    }

    /**
     * Does nothing before init has created the billing services object.
     */
    public void disableConnection(EnumPaymentService strategy) {
        if (limeBillingServices != null)
            limeBillingServices.disableConnection(strategy);
    }

    /**
     * Builds request data that fits the strategy, with the language ISO name. Any other strategy
     * gets a plain RequestPurchaseData.
     */
    public void requestPurcases(EnumPaymentService strategy, RequestPurchasesListener requestPurchasesCallBack) {
        RequestPurchaseData requestPurchaseData = new RequestPurchaseData();

        if (strategy == EnumPaymentService.yooMoneyWebView) {
            requestPurchaseData = new YooMoneyRequestPurchaseData(userAgent, xLhdAgent, null, false, languageUseCase.getLanguage().getIsoName());
        } else if (strategy == EnumPaymentService.google) {
            requestPurchaseData = new GoogleRequestPurchaseData(userAgent, xLhdAgent, null, languageUseCase.getLanguage().getIsoName());
        } else if (strategy == EnumPaymentService.huawei) {
            requestPurchaseData = new HuaweiRequestPurchaseData(userAgent, xLhdAgent, null, languageUseCase.getLanguage().getIsoName());
        }

        limeBillingServices.requestPurchases(strategy, requestPurchaseData, mainDomain, new RequestPurchasesListener() {
            @Override
            public void onSuccessRequestPurchases(@NonNull Map<String, PurchaseData> purchaseDetailsMap) {
                // Each success stores the subscription name first. An empty map stores "", and
                // keys {a, b} store their set string, such as "[a, b]", in the map's iteration
                // order.
                presetsRepository.setSubscriptionName(purchaseDetailsMap.isEmpty() ? "" : purchaseDetailsMap.keySet().toString());
                requestPurchasesCallBack.onSuccessRequestPurchases(purchaseDetailsMap);
            }

            @Override
            public void onErrorRequestPurchases(@NonNull String error) {
                requestPurchasesCallBack.onErrorRequestPurchases(error);
            }
        });
    }

    /**
     * Only yooMoneyWebView is handled, and any other strategy does nothing and gets no callback.
     * The pack id must parse as a long, or Long.parseLong throws before the library is called.
     */
    public void launchDisableSubscription(
            EnumPaymentService strategy,
            PackData packData,
            YooMoneyDisableSubscriptionCallBack yooMoneyDisableSubscriptionCallBack
    ) {
        LogD.d("subscription", "launchDisableSubscription");
        if (strategy == EnumPaymentService.yooMoneyWebView) {
            YooMoneyDisableSubscriptionData disableSubscriptionData = new YooMoneyDisableSubscriptionData(
                    Long.parseLong(packData.getPackId()), packData.getName(isRussianLanguage()), null, userAgent, xLhdAgent, languageUseCase.getLanguage().getIsoName());
            limeBillingServices.setDisableSubscriptionCallBack(strategy, yooMoneyDisableSubscriptionCallBack);
            limeBillingServices.launchDisableSubscription(strategy, disableSubscriptionData);
        }
    }

    /**
     * The runnable runs after the config load ends, whether it succeeds or fails. The forced
     * playlist update is issued right after loadConfig returns, not from its callbacks, so it does
     * not wait for the new config.
     */
    public void updateConfigAndDownloadPlaylist(Runnable runnable) {
        configUseCase.loadConfig(new ConfigInterface() {
            @Override
            public void onSuccess(@NonNull alnera.ru.domain.models.config.ConfigData configData, boolean needUpdatePlaylist) {
                runnable.run();
            }

            @Override
            public void onFailure(@NonNull ErrorData error) {
                runnable.run();
            }
        });

        playlistRepository.forceUpdatePlaylist(null);

    }

    public void getSubscriptionTransferDeviceList(EnumPaymentService strategy, List<String> packIds, String email, RequestTransferDeviceListListener transferDeviceListListener) {
        RequestTransferDeviceListData transferDeviceListData = new RequestTransferDeviceListData();

        // Only yooMoneyWebView gets data with the pack ids, email and agent strings. Any other
        // strategy is sent an empty RequestTransferDeviceListData.
        if (strategy == EnumPaymentService.yooMoneyWebView) {
            transferDeviceListData = new YooMoneyRequestTransferDeviceListData(packIds, email, userAgent, xLhdAgent);
        }

        limeBillingServices.getSubscriptionTransferDeviceList(strategy, transferDeviceListData, transferDeviceListListener);
    }

    public void transferSubscription(EnumPaymentService strategy, String packId, String oldDeviceId, String email, RequestTransferListener transferListener) {
        LogD.d("subscription", "transferSubscription");
        RequestTransferSubscriptionData transferDeviceListData = new RequestTransferSubscriptionData();

        // The single pack id is wrapped in a one-item list, because the YooMoney transfer data
        // takes a list of pack ids.
        if (strategy == EnumPaymentService.yooMoneyWebView) {
            List<String> packIds = new ArrayList<>();
            packIds.add(packId);
            transferDeviceListData = new YooMoneyRequestTransferSubscriptionData(packIds, email, oldDeviceId, userAgent, xLhdAgent);
        }

        limeBillingServices.transferSubscription(strategy, transferDeviceListData, transferListener);
    }

    /**
     * Answers from the cached flag kept in the presets, without asking any billing service.
     */
    public boolean isHasSubscriptionCache() {
        return presetsRepository.isHasSubscription();
    }

    /**
     * Returns the pack list stream from the config use case unchanged.
     */
    public Flowable<List<PackData>> getPackData() {
        return configUseCase.getPacksData();
    }
}
