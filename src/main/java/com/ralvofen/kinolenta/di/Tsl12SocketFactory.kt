/*
 * This extension returns the builder unchanged, so calling it configures nothing.
 */
package com.ralvofen.kinolenta.di

import okhttp3.OkHttpClient

fun OkHttpClient.Builder.enableTls12OnPreLollipop(): OkHttpClient.Builder = this
