package com.fb.gameassist.factory

import android.content.Context
import com.fb.gameassist.interfaces.IGameAssist

/**
 * Des: provider of GameAssistant
 */
object GameAssistProvider {

    /**
     * return the specific IGameAssist instance of the given package
     */
    fun of(context: Context, packageName: String): IGameAssist? {
        val factory = GameAssistFactory.getInstance(context)
        // All PUBG package variants share one service type. "com.mobile.legends" and unknown
        // packages get null, meaning no assistant.
        return when (packageName) {
            "com.mobile.legends" -> null
            //PUBG
            "com.tencent.ig", "com.tencent.iglite", "com.vng.pubgmobile", "com.tencent.igce", "com.pubg.krmobile",
            "com.tencent.tmgp.pubgmhd" -> factory.create(pubgAssistClass())
            else -> null
        }
    }

    /**
     * PUBGGameAssistService, looked up by name so that this provider builds apart from the PUBG
     * assist's package.
     */
    @Suppress("UNCHECKED_CAST")
    private fun pubgAssistClass() =
        Class.forName("com.fb.gameassist.pubgmobile.PUBGGameAssistService") as Class<IGameAssist>

    /**
     * This list must match the PUBG branch in of().
     */
    fun isPubgPackageName(packageName: String): Boolean {
        return when (packageName) {
            "com.tencent.ig", "com.tencent.iglite", "com.vng.pubgmobile", "com.tencent.igce", "com.pubg.krmobile",
            "com.tencent.tmgp.pubgmhd"
                -> true
            else -> false
        }
    }
}
