/*
 * Immutable pair passed from billing setup: a map of each payment service to whether its setup
 * finished, and the StatusBilling of the last service reported.
 */
package alnera.ru.ctv.Billing.mvvm.data;

import java.util.HashMap;

import alnera.ru.ctv.Billing.StatusBilling;
import tv.alnera.androidbillingmodule.service.EnumPaymentService;

/**
 * Which payment services finished their setup, and the status of the last one reported.
 */
public class DataInitBilling {
    /**
     * The map passed in is stored without copying and returned by the getter, so changes made
     * through either reference are visible to every holder.
     */
    private final HashMap<EnumPaymentService, Boolean> initServicesMap;
    private final StatusBilling stateInited;

    public DataInitBilling(HashMap<EnumPaymentService, Boolean> initServicesMap, StatusBilling stateInited) {
        this.initServicesMap = initServicesMap;
        this.stateInited = stateInited;
    }

    public HashMap<EnumPaymentService, Boolean> getInitServicesMap() {
        return initServicesMap;
    }

    public StatusBilling getStateInited() {
        return stateInited;
    }
}
