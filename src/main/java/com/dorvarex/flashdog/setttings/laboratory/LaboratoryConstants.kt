/*
 * Declares top-level compile-time string constants shared by the laboratory settings package;
 * const val inlines each value where it is used.
 */
package com.dorvarex.flashdog.setttings.laboratory

const val HTTP_TEST_ENV_KEY = ""

const val OPEN_HIIDO_TEST_KEY = ""
const val HIIDO_TEST_IP_KEY = ""

const val OPEN_URL = ""

const val COUNTRY_TYPE_KEY = ""

const val RESTART_APP_PROCESS_KEY = ""

const val RESTART_GAME_PROCESS_KEY = ""
/**
 * 是否开启webView 调试WebContentsDebuggingEnabled
 */
const val WEB_VIEW_DEBUG = ""
