/*
 * Sends a share request through the Facebook SDK's ShareDialog, turning each athena media type
 * into the matching Facebook share content and reporting the outcome through IShareListener.
 * doShare stores the listener, builds a fresh dialog on the activity and registers shareCallback
 * on the long-lived callbackManager. The host must then pass activity results to
 * handleActivityResult so the SDK can reach onSuccess, onCancel or onError. Photo and video shares
 * stop early with code 300001 when the Facebook app package is absent, while plain link shares
 * skip that check.
 */
package tv.athena.share.impl.facebook

import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.model.ShareVideo
import com.facebook.share.model.ShareVideoContent
import com.facebook.share.widget.ShareDialog
import tv.athena.klog.api.KLog
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.share.api.IShareListener
import tv.athena.share.api.ShareFailResult
import tv.athena.share.api.ShareProduct
import tv.athena.share.api.model.ShareMediaContent
import tv.athena.share.api.model.ShareMixContent
import tv.athena.share.impl.AppInstallChecker
import tv.athena.share.impl.ThirdPartyShare
import tv.athena.share.api.model.ShareLinkContent as AthenaLinkContent
import tv.athena.share.api.model.SharePhotoContent as AthenaPhotoContent
import tv.athena.share.api.model.ShareVideoContent as AthenaVideoContent

internal class FacebookShare(override val product: ShareProduct) : ThirdPartyShare(product) {
    /**
     * Each doShare call sets this, and both shareCallback and handleActivityResult read it. If
     * doShare runs again, results from an earlier dialog go to the newer listener, and after
     * recycle they reach no listener.
     */
    private var listener: IShareListener? = null
    private var shareDialog: ShareDialog? = null
    /**
     * Created once per instance and kept across shares; every doShare registers shareCallback on
     * it again with a new dialog.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()
    /**
     * Turns the three SDK outcomes into listener calls: success, cancel as SHARE_ARCH 300005, and
     * an SDK error as NATIVE_SDK code 1.
     */
    private val shareCallback = object : FacebookCallback<Sharer.Result> {
        override fun onSuccess(result: Sharer.Result?) {
            KLog.d(TAG, "onSuccess result $result")
            listener?.onSuccess(product)
        }

        override fun onCancel() {
            KLog.d(TAG, "onCancel.")
            listener?.onFail(
                product,
                ShareFailResult(ShareFailResult.FailType.SHARE_ARCH, 300005, "user cancel share")
            )
        }

        override fun onError(error: FacebookException?) {
            KLog.e(TAG, "onError.", error)
            // The message is the exception's string form, which is "null" when error is null.
            listener?.onFail(product, ShareFailResult(ShareFailResult.FailType.NATIVE_SDK, 1, "$error"))
        }
    }

    override fun doShare(activity: AeFragmentActivity, listener: IShareListener, content: ShareMediaContent) {
        this.listener = listener
        // Replaces any earlier dialog reference, so only the latest dialog is kept.
        shareDialog = ShareDialog(activity)
        shareDialog?.registerCallback(callbackManager, shareCallback)

        // One hashtag from content.hashTag goes on every content type built below.
        val shareHashtag = ShareHashtag.Builder().setHashtag(content.hashTag).build()
        // Media of a type not matched by any branch shows no dialog and gets no listener call.
        when (content.media) {
            is AthenaLinkContent -> {
                val linkContent = content.media
                val linkShareContent = ShareLinkContent.Builder()
                    .setContentUrl(linkContent.url)
                    .setShareHashtag(shareHashtag)
                    .build()
                // AUTOMATIC lets the SDK choose how to present the share.
                shareDialog?.show(linkShareContent, ShareDialog.Mode.AUTOMATIC)
            }
            is AthenaPhotoContent -> {
                // Photo content is only shared through the installed Facebook app; otherwise the
                // listener fails at once.
                if (!AppInstallChecker.isAppInstalled(PACKAGE_NAME)) {
                    listener?.onFail(
                        product,
                        ShareFailResult(
                            ShareFailResult.FailType.SHARE_ARCH, 300001,
                            "facebook has not install, cannot share by photo"
                        )
                    )
                    return
                }
                val photoContent = content.media
                val uriInList = ArrayList<SharePhoto>()
                // Each uri becomes one SharePhoto, kept in list order.
                photoContent.photos.forEach { uri -> uriInList.add(SharePhoto.Builder().setImageUrl(uri).build()) }
                val photoShareContent = SharePhotoContent.Builder()
                    .setPhotos(uriInList)
                    .setShareHashtag(shareHashtag)
                    .build()
                shareDialog?.show(photoShareContent, ShareDialog.Mode.AUTOMATIC)
            }
            is AthenaVideoContent -> {
                val videoMedia = content.media
                // Fails with 300001 when the app is missing or when the video's string form is
                // blank, such as an empty Uri.
                if (!AppInstallChecker.isAppInstalled(PACKAGE_NAME) || videoMedia.video.toString()
                        .isBlank()
                ) {
                    listener?.onFail(
                        product,
                        ShareFailResult(
                            ShareFailResult.FailType.SHARE_ARCH, 300001,
                            "facebook has not install, cannot share by video"
                        )
                    )
                    return
                }
                // The video uri is passed as a local url, not a remote link.
                val video: ShareVideo = ShareVideo.Builder().setLocalUrl(videoMedia.video).build()
                // Title and description come from the outer content, not from the video media.
                val videoContent = ShareVideoContent.Builder()
                    .setContentTitle(content.title)
                    .setContentDescription(content.text)
                    .setVideo(video)
                    .setShareHashtag(shareHashtag)
                    .build()
                shareDialog?.show(videoContent, ShareDialog.Mode.AUTOMATIC)
            }
            is ShareMixContent -> {
                val mixMedia = content.media
                // An image share needs both the installed app and Image mode; any other case,
                // Image mode included, falls through to a link share of url.
                if (AppInstallChecker.isAppInstalled(PACKAGE_NAME) && mixMedia.mode == ShareMixContent.MixMode.Image) {
                    // Only the single imageUrl is shared on this path; url is not used.
                    val photoShareContent = SharePhotoContent.Builder()
                        .addPhoto(SharePhoto.Builder().setImageUrl(mixMedia.imageUrl).build())
                        .setShareHashtag(shareHashtag)
                        .build()
                    shareDialog?.show(photoShareContent, ShareDialog.Mode.AUTOMATIC)
                } else {
                    // Without the Facebook app a link share needs a non-blank url
                    if (!AppInstallChecker.isAppInstalled(PACKAGE_NAME) && mixMedia.url.toString().isBlank()) {
                        KLog.e(TAG, "url is empty")
                        listener?.onFail(
                            product,
                            ShareFailResult(
                                ShareFailResult.FailType.SHARE_ARCH, 300001,
                                "facebook has not install, cannot share by video"
                            )
                        )
                        return
                    }
                    val linkShareContent = ShareLinkContent.Builder()
                        .setContentUrl(mixMedia.url)
                        .setShareHashtag(shareHashtag)
                        .build()
                    shareDialog?.show(linkShareContent, ShareDialog.Mode.AUTOMATIC)
                }
            }
        }
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {
        try {
            // Returns whether the SDK claimed this request code; when it does, the SDK passes the
            // result to shareCallback.
            return callbackManager.onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            KLog.e(TAG, "facebook share fail", e)
            // Reports the thrown exception as NATIVE_SDK code 100001 instead of letting it escape
            // to the host.
            listener?.onFail(product, ShareFailResult(ShareFailResult.FailType.NATIVE_SDK, 100001, "facebook share fail"))
        }
        // A result that failed in the SDK was reported above, so it counts as handled.
        return true
    }

    override fun recycle() {
        // Dropping both means later SDK callbacks reach no listener until the next doShare sets
        // them again.
        listener = null
        shareDialog = null
    }

    companion object {
        /**
         * The package AppInstallChecker looks for before photo, video and mixed shares.
         */
        const val PACKAGE_NAME = "com.facebook.katana"
        const val TAG = "FacebookShare"
    }
}
