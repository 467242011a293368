/*
 * Starts the Unity Ads SDK by reflection, so this code holds no compile-time reference to the
 * initializer class. If the class cannot be loaded or initialized, startup simply continues
 * without it.
 */
package ru.alnera.ads

import android.content.Context
import androidx.startup.AppInitializer
import androidx.startup.Initializer

/**
 * Initializes the Unity Ads SDK through androidx.startup, looking up its initializer class by name.
 */
object UnityAdsStartup {

    private val ADS_SDK_INITIALIZER =
        "com.unity3d.services.core.configuration.${"AdsSdkInitializer"}"

    fun initialize(context: Context) {
        try {
            @Suppress("UNCHECKED_CAST")
            val initializerClass = Class.forName(ADS_SDK_INITIALIZER)
                .asSubclass(Initializer::class.java) as Class<out Initializer<Any>>

            AppInitializer.getInstance(context).initializeComponent(initializerClass)
        } catch (throwable: Throwable) {
            // Covers a missing class, a class that is not an Initializer, and errors thrown while
            // initializing; they are only printed.
            throwable.printStackTrace()
        }
    }
}
