package com.fb.gameassist.usage

/**
 * An activity that came to the front, and when (-1 when unknown).
 */
data class ComponentBean(val packageName: String, val className: String, val timeStamp: Long)
