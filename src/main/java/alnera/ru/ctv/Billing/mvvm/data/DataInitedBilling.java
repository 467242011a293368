package alnera.ru.ctv.Billing.mvvm.data;

/**
 * Billing set up and the subscription known: what MainActivity and the screens wait for.
 */
public class DataInitedBilling {
    private final DataInitBilling dataInitBilling;
    /**
     * Only the flag is kept; the SKU and end time of SubscribeInfo are dropped.
     */
    private final boolean hasSubsribed;

    public DataInitedBilling(DataInitBilling dataInitBilling, boolean hasSubsribed) {
        this.dataInitBilling = dataInitBilling;
        this.hasSubsribed = hasSubsribed;
    }

    public DataInitBilling getDataInitBilling() {
        return dataInitBilling;
    }

    public boolean isHasSubsribed() {
        return hasSubsribed;
    }
}
