/*
 * Holds one process-wide IMA SDK factory and its settings, created by initialize. The getters
 * throw IllegalStateException until initialize has succeeded.
 */
package dat.sdk.library.adsmanagment.loader

import android.content.Context
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import dat.sdk.library.configurator.DatConfiguration

object ImaSdkManager {
	private var initialized = false
	private var mSdkFactory: ImaSdkFactory? = null
	private var mSdkSettings: ImaSdkSettings? = null
	
	@Synchronized
	fun initialize(context: Context) {
		// Because initialize is synchronized, concurrent first calls set up the SDK only once;
		// later calls ignore their context.
		if (initialized) return
		
		val sdkFactory = ImaSdkFactory.getInstance()
		val sdkSettings = sdkFactory.createImaSdkSettings().apply {
			language = "ru"
			autoPlayAdBreaks = false
			isDebugMode = false
			if (DatConfiguration.isDenyWrapper()) {
				// When wrapper denial is configured, no VAST redirects are followed.
				setMaxRedirects(0)
			}
		}
		sdkFactory.initialize(context.applicationContext, sdkSettings)
		
		mSdkFactory = sdkFactory
		mSdkSettings = sdkSettings
		// This flag is set last, so if SDK initialization throws, a later call tries again.
		initialized = true
	}
	
	fun getSdkFactory(): ImaSdkFactory {
		checkInitialized()
		return mSdkFactory ?: error("ImaSdkFactory is null after initialization. This should not happen.")
	}
	
	fun getSdkSettings(): ImaSdkSettings {
		checkInitialized()
		return mSdkSettings ?: error("ImaSdkSettings is null after initialization. This should not happen.")
	}
	
	private fun checkInitialized() {
		check(initialized) { "ImaSdkManager not initialized. Call initialize() first." }
	}
}
