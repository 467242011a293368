// Stand-in for the AppNext SDK's Appnext entry point (not served).
package com.appnext.base;

import android.content.Context;

public class Appnext {
    public static void init(Context context) {}
}
