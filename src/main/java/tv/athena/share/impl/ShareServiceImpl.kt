/*
 * Routes each share to one ThirdPartyShare per ShareProduct. The config from b() must be applied
 * first: it fills the map, and because getOrPut creates only missing entries, applying it again
 * keeps the existing back-ends. share() then records the chosen back-end as current, and only that
 * back-end receives activity results.
 */
package tv.athena.share.impl

import android.content.Intent
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.share.api.IShareListener
import tv.athena.share.api.IShareService
import tv.athena.share.api.ShareConfig
import tv.athena.share.api.ShareFailResult
import tv.athena.share.api.ShareProduct
import tv.athena.share.api.model.ShareMediaContent
import tv.athena.share.impl.facebook.FacebookShare
import tv.athena.share.impl.instagram.InstagramShare
import tv.athena.share.impl.line.LineShare
import tv.athena.share.impl.messenger.MessengerShare

class ShareServiceImpl : IShareService {

    private val shares = HashMap<ShareProduct, ThirdPartyShare>()

    /**
     * The back-end that started the last share: the only one that gets activity results.
     */
    private var current: ThirdPartyShare? = null

    override fun b() = ShareConfig {
        ShareProduct.values().forEach { product ->
            shares.getOrPut(product) {
                when (product) {
                    ShareProduct.FACEBOOK -> FacebookShare(product)
                    ShareProduct.MESSENGER -> MessengerShare(product)
                    ShareProduct.INSTAGRAM -> InstagramShare(product)
                    ShareProduct.LINE -> LineShare(product)
                }
            }
        }
    }

    override fun share(activity: AeFragmentActivity, product: ShareProduct, content: ShareMediaContent, listener: IShareListener) {
        val share = shares[product]
        // Before b().a() runs the map is empty, so every share ends here with code 300004.
        if (share == null) {
            listener.onFail(product, ShareFailResult(ShareFailResult.FailType.SHARE_ARCH, 300004, "no share for $product"))
            return
        }
        // A late callback of the back-end used before reaches no one.
        current?.takeIf { it !== share }?.recycle()
        // The back-end stays current until a share to a different product replaces and recycles
        // it.
        current = share
        share.doShare(activity, listener, content)
    }

    /**
     * A null Intent becomes an empty one because back-ends take a non-null Intent; before any
     * share, the answer is false.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        current?.handleActivityResult(requestCode, resultCode, data ?: Intent()) ?: false
}
