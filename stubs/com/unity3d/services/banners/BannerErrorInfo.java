// Stand-in for the Unity Ads SDK's banner error (not served): only the members the tree calls.
package com.unity3d.services.banners;

public class BannerErrorInfo {
    public final String errorMessage;

    public BannerErrorInfo(String errorMessage) { this.errorMessage = errorMessage; }
}
