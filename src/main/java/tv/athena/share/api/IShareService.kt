package tv.athena.share.api

import android.content.Intent
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.share.api.model.ShareMediaContent

/**
 * The share service, found through the service lookup. The app configures it at start with `b().a()`.
 */
interface IShareService {

    /**
     * The service's configuration; its `a()` applies it.
     */
    fun b(): ShareConfig

    /**
     * Shares [content] to [product] from [activity] through that product's back-end; [listener] gets the outcome.
     */
    fun share(activity: AeFragmentActivity, product: ShareProduct, content: ShareMediaContent, listener: IShareListener)

    /**
     * Hands the host activity's result to the back-end that started the last share, and to no other.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
