/*
 * Signals that a segment read was aborted; as an IOException it travels through stream APIs.
 */
package com.dorsaren.core.webview.segment_buffer

import java.io.IOException

internal class ReadAbortException : IOException("Read aborted")
