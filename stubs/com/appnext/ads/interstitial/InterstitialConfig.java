// Stand-in for the AppNext SDK's InterstitialConfig (not served).
package com.appnext.ads.interstitial;

public class InterstitialConfig {
    private boolean backButtonCanClose;
    private boolean mute;
    private String creativeType;
    private String orientation;

    public boolean getBackButtonCanClose() { return backButtonCanClose; }
    public void setBackButtonCanClose(boolean backButtonCanClose) { this.backButtonCanClose = backButtonCanClose; }
    public boolean getMute() { return mute; }
    public void setMute(boolean mute) { this.mute = mute; }
    public String getCreativeType() { return creativeType; }
    public void setCreativeType(String creativeType) { this.creativeType = creativeType; }
    public String getOrientation() { return orientation; }
    public void setOrientation(String orientation) { this.orientation = orientation; }
}
