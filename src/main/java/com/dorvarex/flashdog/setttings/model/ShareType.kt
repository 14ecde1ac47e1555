package com.dorvarex.flashdog.setttings.model

/**
 * Where the about page shares the app, in the order its share list shows them.
 */
enum class ShareType { MORE, FACEBOOK, INSTAGRAM, MESSENGER, WHATS_APP, LINE, REDDIT }
