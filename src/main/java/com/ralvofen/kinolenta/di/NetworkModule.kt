package com.ralvofen.kinolenta.di

/**
 * Debug builds use this test host in place of the configured domain.
 */
private const val DEBUG_ENVIRONMENT_API_URL = "https://feed-test.streaming.example/"

private const val API_URL = "api_url"

const val DEFAULT_LANGUAGE = "default_language"
const val SELECTED_LANGUAGE = "selected_language"
