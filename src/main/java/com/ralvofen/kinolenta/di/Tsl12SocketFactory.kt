package com.ralvofen.kinolenta.di

import okhttp3.OkHttpClient

/**
 * Returns the builder unchanged, so no TLS settings are altered.
 */
fun enableTls12OnPreLollipop(client: OkHttpClient.Builder): OkHttpClient.Builder = client
