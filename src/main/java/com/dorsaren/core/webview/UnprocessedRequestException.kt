/*
 * Unchecked exception built either from a reason message, such as those in UnprocessedReasons, or
 * from a wrapped cause.
 */
package com.dorsaren.core.webview

internal class UnprocessedRequestException: RuntimeException {

    constructor(message: String) : super(message)
    constructor(throwable: Throwable) : super(throwable)

}
