/*
 * Pairs a failure code with its source type and message for IShareListener.onFail.
 */
package tv.athena.share.api

/**
 * Why a share failed: 300001 target app not installed, 300004 content it can't share, 300005 cancelled,
 * 1 an SDK or launch error.
 */
class ShareFailResult(val type: FailType, val code: Int, val msg: String) {

    enum class FailType { SHARE_ARCH, NATIVE_SDK }
}
