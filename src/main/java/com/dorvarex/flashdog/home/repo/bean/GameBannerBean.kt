package com.dorvarex.flashdog.home.repo.bean

/**
 * One banner of the main screen: its type (GameDataUtil), the image URL, the link it opens, a
 * title, and a drawable shown instead of the image when there is one (the offline banner).
 */
class GameBannerBean(
        val type: Int = 0,
        val image: String = "",
        val link: String = "",
        val title: String = "",
        val localImage: Int = 0
)
