package com.fb.gameassist.repository

/**
 * 地图资源类型 Icon
 */
@Retention(AnnotationRetention.SOURCE)
annotation class MapResourceType
