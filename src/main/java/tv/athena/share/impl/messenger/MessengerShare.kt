/*
 * Shares to Facebook Messenger through the Facebook SDK's MessageDialog, wrapping link, photo or
 * mixed media in a generic template with one title and one URL button. doShare saves the listener
 * and builds a new dialog registered on this instance's callbackManager. The host must pass
 * activity results to handleActivityResult, which hands them to callbackManager; callbackManager
 * then calls shareCallback, which reports to the saved listener. recycle drops the listener and
 * dialog, so any result that arrives afterwards is only logged.
 */
package tv.athena.share.impl.messenger

import android.content.Intent
import android.net.Uri
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareMessengerGenericTemplateContent
import com.facebook.share.model.ShareMessengerGenericTemplateElement
import com.facebook.share.model.ShareMessengerURLActionButton
import com.facebook.share.widget.MessageDialog
import tv.athena.klog.api.KLog
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.share.api.IShareListener
import tv.athena.share.api.ShareFailResult
import tv.athena.share.api.ShareProduct
import tv.athena.share.api.model.ShareLinkContent
import tv.athena.share.api.model.ShareMediaContent
import tv.athena.share.api.model.ShareMixContent
import tv.athena.share.api.model.SharePhotoContent
import tv.athena.share.impl.AppInstallChecker
import tv.athena.share.impl.ThirdPartyShare

class MessengerShare(override val product: ShareProduct) : ThirdPartyShare(product) {

    private val tag = "MessengerShare"

    private val packageName = "com.facebook.orca"
    /**
     * Replaced on every doShare and cleared by recycle.
     */
    private var shareDialog: MessageDialog? = null
    /**
     * Created once and kept for the instance's lifetime. Every dialog registers on it, and
     * handleActivityResult routes results through it.
     */
    private val callbackManager = CallbackManager.Factory.create()
    /**
     * Set by doShare and cleared by recycle. The callbacks use safe calls, so a result arriving
     * after recycle reaches no listener.
     */
    private var listener: IShareListener? = null

    // Share results are reported through this callback
    private val shareCallback = object : FacebookCallback<Sharer.Result> {
        override fun onSuccess(result: Sharer.Result?) {
            KLog.i(tag, "onSuccess result $result")
            listener?.onSuccess(product)
        }

        // A cancel is only logged, so the listener hears neither success nor failure.
        override fun onCancel() {
            KLog.i(tag, "onCancel.")
        }

        override fun onError(error: FacebookException?) {
            KLog.e(tag, "onError.", error)
            // error may be null, and then the failure message is the text "null".
            listener?.onFail(product,
                ShareFailResult(
                    ShareFailResult.FailType.NATIVE_SDK,
                    1,
                    error.toString()
                )
            )
        }
    }

    override fun doShare(activity: AeFragmentActivity, listener: IShareListener, content: ShareMediaContent) {
        // Saved here because the outcome comes later through shareCallback, not from this call.
        this.listener = listener

        shareDialog = MessageDialog(activity)
        shareDialog?.registerCallback(callbackManager, shareCallback)

        // Only link, photo and mixed media are handled. Any other media type falls through with no
        // dialog shown and no listener call.
        if (content.media is ShareLinkContent) {
            val linkContent = content.media
            val button = ShareMessengerURLActionButton.Builder()
                .setTitle(content.title)
                .setUrl(linkContent.url)
                .build()
            val shareElement = ShareMessengerGenericTemplateElement.Builder()
                .setTitle(content.title)
                .setButton(button)
                .build()
            val genericTemplate = ShareMessengerGenericTemplateContent
                .Builder()
                .setPageId(packageName)
                .setGenericTemplateElement(shareElement)
                .build()
            shareDialog?.show(genericTemplate)

        } else if (content.media is SharePhotoContent) {
            // This button gets only a title and no URL, unlike the link and mixed branches.
            val button =
                ShareMessengerURLActionButton
                    .Builder()
                    .setTitle(content.title)
                    .build()
            // The first photo is only used as image when Messenger is installed
            val uri = if (AppInstallChecker.isAppInstalled(packageName) && content.media.photos.isNotEmpty())
                // Example: with Messenger installed and photos [a, b], the image is a. With an
                // empty list or Messenger absent, the image is Uri.EMPTY.
                content.media.photos[0] else Uri.EMPTY
            val shareElement = ShareMessengerGenericTemplateElement.Builder()
                .setTitle(content.title)
                .setImageUrl(uri)
                .setButton(button)
                .build()
            val genericTemplate = ShareMessengerGenericTemplateContent.Builder()
                .setPageId(packageName)
                .setGenericTemplateElement(shareElement)
                .build()
            shareDialog?.show(genericTemplate)
        } else if (content.media is ShareMixContent) {
            val mixContent = content.media
            val button = ShareMessengerURLActionButton.Builder()
                .setTitle(content.title)
                .setUrl(mixContent.url).build()
            // The image URL is mixContent.imageUrl cast to Uri when Messenger is installed.
            // Otherwise it is Uri.EMPTY.
            val shareElement = ShareMessengerGenericTemplateElement.Builder()
                .setTitle(content.title)
                .setImageUrl((if (AppInstallChecker.isAppInstalled(packageName)) mixContent.imageUrl else Uri.EMPTY) as Uri)
                .setButton(button)
                .build()
            val genericTemplate = ShareMessengerGenericTemplateContent.Builder()
                .setPageId(packageName)
                .setGenericTemplateElement(shareElement)
                .build()
            shareDialog?.show(genericTemplate)
        }
    }

    override fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent
    ): Boolean {
        // Every result is handed to callbackManager, which picks out the dialog's own request, and
        // this method returns true only for it.
        return if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data)
        } else {
            false
        }
    }

    override fun recycle() {
        // shareCallback stays registered on callbackManager, but with the listener cleared its
        // success and error calls do nothing beyond logging.
        this.listener = null
        shareDialog = null
    }
}
