/*
 * Builds the about page: the version text, links to the policy pages, help and a share dialog. A
 * share takes one of two paths, an intent built here for some targets or the athena share service
 * for the others. Both paths report the click and the result with the same entrance value. Policy
 * pages replace this one in its container with a back-stack entry.
 */
package com.dorvarex.flashdog.setttings.ui

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.afpubg.pubg.assistant.R
import com.dorvarex.flashdog.base.BaseFragment
import com.dorvarex.flashdog.event.HiidoReporter
import com.dorvarex.flashdog.help.ui.HelpActivity
import com.dorvarex.flashdog.setttings.ARGS_KEY_POLICY_URL
import com.dorvarex.flashdog.setttings.POLICY_TYPE_PRIVACY_URL
import com.dorvarex.flashdog.setttings.POLICY_TYPE_TERMS_SERVICE_URL
import com.dorvarex.flashdog.setttings.model.ShareType
import com.dorvarex.flashdog.utils.CommonUtils
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.share.api.IShareListener
import tv.athena.share.api.IShareService
import tv.athena.share.api.ShareFailResult
import tv.athena.share.api.ShareProduct
import tv.athena.share.api.model.ShareLinkContent
import tv.athena.share.api.model.ShareMediaContent
import tv.athena.share.impl.ShareIntentFactory

/**
 * The about page: the app's version, the privacy policy and terms, sharing the app and help.
 */
class AboutFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.flashdog_about_fragment_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.titleName).setText(R.string.about_title)
        view.findViewById<View>(R.id.backBtn).setOnClickListener { pressOnBack() }
        view.findViewById<TextView>(R.id.about_version).text =
            getString(R.string.about_version, CommonUtils.getAppVersionName(requireContext()))
        view.findViewById<View>(R.id.about_privacy).setOnClickListener { openPolicy(POLICY_TYPE_PRIVACY_URL) }
        view.findViewById<View>(R.id.about_terms).setOnClickListener { openPolicy(POLICY_TYPE_TERMS_SERVICE_URL) }
        view.findViewById<View>(R.id.about_share).setOnClickListener { chooseShareTarget() }
        view.findViewById<View>(R.id.about_help).setOnClickListener { HelpActivity.startAction(requireContext()) }
    }

    private fun openPolicy(url: String) {
        val policy = PolicyFragment.newInstance(Bundle().apply { putString(ARGS_KEY_POLICY_URL, url) })
        // id is this fragment's container, so the policy page takes its place. The back-stack
        // entry makes back return here.
        requireFragmentManager().beginTransaction().replace(id, policy).addToBackStack(null).commit()
    }

    private fun chooseShareTarget() {
        HiidoReporter.reportShareEntranceClick(SHARE_ENTRANCE)
        // The picked position indexes ShareType.values(), so the about_share_targets array must
        // list the targets in enum order; position 2 shares to INSTAGRAM.
        AlertDialog.Builder(requireContext()).setTitle(R.string.about_share)
            .setItems(R.array.about_share_targets) { _, which -> share(ShareType.values()[which]) }
            .show()
    }

    private fun share(type: ShareType) {
        // The Hiido app code of a target is its branch number.
        val app = ShareTypeMap.BRANCH_NUMBERS[type.ordinal]
        // The click is reported before sharing, whatever the outcome.
        HiidoReporter.reportShareClick(app, SHARE_ENTRANCE)
        // MORE, WHATS_APP and REDDIT use an intent built here; the rest go through the share
        // service.
        when (type) {
            ShareType.MORE -> send(app, null)
            ShareType.FACEBOOK -> shareThroughService(app, ShareProduct.FACEBOOK)
            ShareType.INSTAGRAM -> shareThroughService(app, ShareProduct.INSTAGRAM)
            ShareType.MESSENGER -> shareThroughService(app, ShareProduct.MESSENGER)
            ShareType.WHATS_APP -> send(app, "com.whatsapp")
            ShareType.LINE -> shareThroughService(app, ShareProduct.LINE)
            ShareType.REDDIT -> send(app, "com.reddit.frontpage")
        }
    }

    /**
     * The shared link is the store URL with this app's package name appended. It is titled with
     * the app name and carries the share text.
     */
    private fun content() = ShareMediaContent(
        ShareLinkContent(Uri.parse(STORE_URL + requireContext().packageName)),
        getString(R.string.app_name), getString(R.string.about_share_text)
    )

    private fun shareThroughService(app: Int, product: ShareProduct) {
        // When this call returns null, nothing is shared and no result is reported.
        val service = tv.athena.c.a.a.a.a(IShareService::class.java) ?: return
        // The share service takes the hosting activity as AeFragmentActivity; any other host makes
        // this cast throw.
        service.share(requireActivity() as AeFragmentActivity, product, content(), object : IShareListener {
            override fun onSuccess(product: ShareProduct) {
                HiidoReporter.reportShareResult(app, SHARE_OK, entrance = SHARE_ENTRANCE)
            }

            override fun onFail(product: ShareProduct, result: ShareFailResult) {
                // A failure reports the service's own code and message.
                HiidoReporter.reportShareResult(app, SHARE_FAILED, result.code, result.msg, SHARE_ENTRANCE)
            }
        })
    }

    /**
     * An ACTION_SEND intent to [pkg], or the system chooser when there is none.
     */
    private fun send(app: Int, pkg: String?) {
        try {
            startActivity(ShareIntentFactory.createIntent(content(), pkg, pkg == null))
            // Success is reported once the activity starts, because the intent gives no word on
            // whether the user finished sharing.
            HiidoReporter.reportShareResult(app, SHARE_OK, entrance = SHARE_ENTRANCE)
        } catch (e: ActivityNotFoundException) {
            // With no app to take the intent, the failure is reported with code 300001 and the
            // exception text.
            HiidoReporter.reportShareResult(app, SHARE_FAILED, 300001, e.toString(), SHARE_ENTRANCE)
        }
    }

    companion object {
        /** The about page, as the share events' entrance. */
        const val SHARE_ENTRANCE = 1
        /**
         * Result values sent with the share reports: 1 for success, 0 for failure.
         */
        const val SHARE_OK = 1
        const val SHARE_FAILED = 0
        private const val STORE_URL = "https://play.google.com/store/apps/details?id="

        /**
         * The given arguments are set unchanged on the new fragment.
         */
        fun create(args: Bundle?): Fragment = AboutFragment().apply { arguments = args }
    }
}
