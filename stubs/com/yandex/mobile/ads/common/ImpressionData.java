// Stand-in for the Yandex Mobile Ads SDK's ImpressionData (not served).
package com.yandex.mobile.ads.common;

public interface ImpressionData {
    String getRawData();
}
