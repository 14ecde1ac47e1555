/*
 * Receives a share's outcome, along with the product it targeted.
 */
package tv.athena.share.api

interface IShareListener {

    fun onSuccess(product: ShareProduct)

    fun onFail(product: ShareProduct, result: ShareFailResult)
}
