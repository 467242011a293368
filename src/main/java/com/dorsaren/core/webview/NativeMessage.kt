/*
 * Contract for a native-side message that renders itself as a JavaScript call string, using Moshi
 * for any JSON it embeds.
 */
package com.dorsaren.core.webview

import com.squareup.moshi.Moshi

interface NativeMessage {

    fun toJS(moshi: Moshi): String

}
