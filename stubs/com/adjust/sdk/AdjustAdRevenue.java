// Stand-in for the Adjust SDK's AdjustAdRevenue (not served).
package com.adjust.sdk;

/**
 * Setters only store values; this stub's Adjust.trackAdRevenue drops the object unread.
 */
public class AdjustAdRevenue {
    private final String source;
    private Double revenue;
    private String currency;
    private String adRevenueNetwork;
    private String adRevenueUnit;
    private String adRevenuePlacement;
    public AdjustAdRevenue(String source) { this.source = source; }
    public void setRevenue(Double revenue, String currency) { this.revenue = revenue; this.currency = currency; }
    public void setAdRevenueNetwork(String network) { this.adRevenueNetwork = network; }
    public void setAdRevenueUnit(String unit) { this.adRevenueUnit = unit; }
    public void setAdRevenuePlacement(String placement) { this.adRevenuePlacement = placement; }
}
