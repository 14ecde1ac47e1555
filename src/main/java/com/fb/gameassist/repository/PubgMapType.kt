package com.fb.gameassist.repository

// map
@Retention(AnnotationRetention.SOURCE)
annotation class PubgMapType
