/*
 * Message prefix for StartServerException; the port number is appended after it.
 */
@file:JvmName("StartServerExceptionKt")

package com.dorsaren.core.server

const val MESSAGE_PREFIX = "Can`t start server on port="
