package com.dorvarex.flashdog.setttings

/**
 * 跳转pubg助手h5页面的url key
 */
const val ARGS_KEY_POLICY_URL = "keyPolicy"

/**
 * 隐私权协议
 */
const val POLICY_TYPE_PRIVACY_URL = ""
/**
 * 服务协议
 */
const val POLICY_TYPE_TERMS_SERVICE_URL = ""
