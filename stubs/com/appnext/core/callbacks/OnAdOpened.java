// Stand-in for the AppNext SDK's OnAdOpened callback (not served).
package com.appnext.core.callbacks;

public interface OnAdOpened {
    void adOpened();
}
