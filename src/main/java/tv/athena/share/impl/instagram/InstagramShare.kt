/*
 * Shares media to Instagram by building an intent aimed at the app's package and launching it for
 * a result, reporting every failure to the listener. doShare checks in a fixed order: whether the
 * app is installed, then whether the media is text, then whether an intent can be built.
 * handleActivityResult claims only results tagged with this class's request code and just logs
 * them, without calling the listener. recycle has nothing to release.
 */
package tv.athena.share.impl.instagram

import android.content.Intent
import tv.athena.klog.api.KLog
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.share.api.IShareListener
import tv.athena.share.api.ShareFailResult
import tv.athena.share.api.ShareProduct
import tv.athena.share.api.model.ShareMediaContent
import tv.athena.share.api.model.ShareTextContent
import tv.athena.share.impl.AppInstallChecker
import tv.athena.share.impl.ShareIntentFactory
import tv.athena.share.impl.ThirdPartyShare

class InstagramShare(override val product: ShareProduct) : ThirdPartyShare(product) {

    private val tag = "InstagramShare"

    private val requestCode = 0x1C00

    override fun doShare(activity: AeFragmentActivity, listener: IShareListener, content: ShareMediaContent) {
        // The install check comes first, so a device without Instagram gets code 300001 even for
        // text content that would otherwise get 300004.
        if (!AppInstallChecker.isAppInstalled("com.instagram.android")) {
            listener.onFail(product, ShareFailResult(ShareFailResult.FailType.SHARE_ARCH, 300001, "instagram has not installed."))
            return
        }

        // Instagram cannot take this kind of media
        if (content.media is ShareTextContent) {
            listener.onFail(
                product,
                ShareFailResult(ShareFailResult.FailType.SHARE_ARCH, 300004, "unsupported share type")
            )
            return
        }

        try {
            val intent = ShareIntentFactory.createIntent(content, "com.instagram.android", false)
            // A null intent from the factory is reported with the same 300004 code and message as
            // the text rejection above.
            if (intent != null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                listener.onFail(
                    product,
                    ShareFailResult(ShareFailResult.FailType.SHARE_ARCH, 300004, "unsupported share type")
                )
            }
        } catch (e: Exception) {
            // Any exception from building or starting the intent is logged and turned into code 1,
            // with the exception text as the message.
            KLog.i(tag, "share instagram fail, $e")
            listener.onFail(product, ShareFailResult(ShareFailResult.FailType.SHARE_ARCH, 1, e.toString()))
        }
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {
        // Results carrying another request code are not consumed here, and the false return tells
        // the caller so.
        if (this.requestCode != requestCode) {
            return false
        }
        KLog.i(tag, "handleActivityResult resultCode $resultCode, data: $data")
        return true
    }

    /**
     * No listener or dialog is stored by this class, so there is nothing to clear.
     */
    override fun recycle() {

    }
}
