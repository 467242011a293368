/*
 * Supplies a FirebaseApp named METRICA_PUSH, built from the given options, so it stays apart from
 * the default Firebase instance.
 */
package io.appmetrica.analytics.push.provider.firebase.impl;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

public final class i
    extends f
{

    public i(final Context context)
    {
        this(context, new h(context));
    }

    public i(final Context context,
             final h firebaseContextHolder)
    {
        super(context, firebaseContextHolder);
    }

    @Override
    public final FirebaseApp a(final FirebaseOptions nativeFirebaseOptions)
    {
        try {
            // initializeApp throws if an app with this name already exists, so the catch returns
            // that existing instance instead of failing.
            return FirebaseApp.initializeApp(a, nativeFirebaseOptions, "METRICA_PUSH");
        } catch (Throwable ignored) {
            return FirebaseApp.getInstance("METRICA_PUSH");
        }
    }
}
