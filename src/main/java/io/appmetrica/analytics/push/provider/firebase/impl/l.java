/*
 * Supplies the default FirebaseApp built from the given options, reusing the existing default
 * instance when one is already set up.
 */
package io.appmetrica.analytics.push.provider.firebase.impl;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

public final class l
    extends f
{

    public l(final Context context)
    {
        this(context, new j(context));
    }

    public l(final Context context,
             final j firebaseContextHolder)
    {
        super(context, firebaseContextHolder);
    }

    @Override
    public final FirebaseApp a(final FirebaseOptions nativeFirebaseOptions)
    {
        try {
            // With no name the default app is created; a second initialization throws, and the
            // catch falls back to getInstance().
            return FirebaseApp.initializeApp(a, nativeFirebaseOptions);
        } catch (Throwable ignored) {
            return FirebaseApp.getInstance();
        }
    }
}
