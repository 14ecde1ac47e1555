/*
 * Marker annotation SightSizeId, kept only in source and absent at runtime.
 */
package com.fb.gameassist.repository

@Retention(AnnotationRetention.SOURCE)
annotation class SightSizeId
