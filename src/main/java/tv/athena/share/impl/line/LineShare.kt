/*
 * Shares media to LINE by building an intent aimed at its package and launching it for a result,
 * with each failure reported once through the listener. Unlike the Instagram share, text media is
 * not rejected up front, so only a null intent from the factory is reported as code 300004.
 * handleActivityResult consumes only results carrying this class's request code and just logs
 * them.
 */
package tv.athena.share.impl.line

import android.content.Intent
import tv.athena.klog.api.KLog
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.share.api.IShareListener
import tv.athena.share.api.ShareFailResult
import tv.athena.share.api.ShareProduct
import tv.athena.share.api.model.ShareMediaContent
import tv.athena.share.impl.AppInstallChecker
import tv.athena.share.impl.ShareIntentFactory
import tv.athena.share.impl.ThirdPartyShare

class LineShare(override val product: ShareProduct) : ThirdPartyShare(product) {

    private val tag = "LineShare"

    private val requestCode = 0x110E

    override fun doShare(activity: AeFragmentActivity, listener: IShareListener, content: ShareMediaContent) {
        // A missing LINE app stops the share before any intent is built and is reported as code
        // 300001.
        if (!AppInstallChecker.isAppInstalled("jp.naver.line.android")) {
            listener.onFail(
                product,
                ShareFailResult(ShareFailResult.FailType.SHARE_ARCH, 300001, "line has not installed.")
            )
            return
        }

        try {
            val intent = ShareIntentFactory.createIntent(content, "jp.naver.line.android", false)
            if (intent != null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                listener.onFail(
                    product,
                    ShareFailResult(ShareFailResult.FailType.SHARE_ARCH, 300004, "unsupported share type")
                )
            }
        } catch (e: Exception) {
            // Exceptions from building or starting the intent are logged and turned into code 1
            // with the exception text.
            KLog.i(tag, "share line fail, $e")
            listener.onFail(product, ShareFailResult(ShareFailResult.FailType.SHARE_ARCH, 1, e.toString()))
        }
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {
        // Returning false for other request codes leaves those results unconsumed.
        if (this.requestCode != requestCode) {
            return false
        }
        KLog.i(tag, "handleActivityResult resultCode $resultCode, data: $data")
        return true
    }

    override fun recycle() {

    }
}
