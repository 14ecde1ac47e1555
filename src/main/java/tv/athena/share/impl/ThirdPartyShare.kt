/*
 * Contract for a share back-end: ShareServiceImpl calls doShare to start a share, passes later
 * activity results to handleActivityResult while this back-end is current, and calls recycle when
 * another back-end replaces it.
 */
package tv.athena.share.impl

import android.content.Intent
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.share.api.IShareListener
import tv.athena.share.api.ShareProduct
import tv.athena.share.api.model.ShareMediaContent

/**
 * A back-end that shares to one [product].
 */
abstract class ThirdPartyShare(open val product: ShareProduct) {

    abstract fun doShare(activity: AeFragmentActivity, listener: IShareListener, content: ShareMediaContent)

    /**
     * Returns whether the result was this back-end's.
     */
    abstract fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean

    abstract fun recycle()
}
