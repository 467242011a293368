// Stand-in for the Unity Ads SDK's androidx.startup initializer (the SDK is not served), which
// ru.alnera.ads.UnityAdsStartup looks up by name at the app's start. The SDK stands in with no fill,
// so there is nothing to set up.
package com.unity3d.services.core.configuration;

import android.content.Context;

import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

public class AdsSdkInitializer implements Initializer<Context> {

    @Override
    public Context create(Context context) {
        return context;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
