// Stand-in for the AppNext SDK's OnAdClosed callback (not served).
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void adClosed();
}
