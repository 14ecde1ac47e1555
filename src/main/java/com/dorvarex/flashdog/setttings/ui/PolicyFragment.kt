/*
 * Shows a policy page in a WebView. newInstance stores the caller's Bundle as arguments, and
 * onCreate reads the URL from it under ARGS_KEY_POLICY_URL. Once the view exists, initView sets
 * the title and back button, and initWebView configures the WebView and loads that URL. The URL
 * has to be read in onCreate, before the view is built, because initWebView only uses the stored
 * field.
 */
package com.dorvarex.flashdog.setttings.ui

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.afpubg.pubg.assistant.R
import com.dorvarex.flashdog.base.BaseFragment
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import com.dorvarex.flashdog.setttings.ARGS_KEY_POLICY_URL

class PolicyFragment : BaseFragment() {

    /**
     * Stays null when there are no arguments or no entry under the key; then no page is loaded.
     */
    private var targetPolicyUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            targetPolicyUrl = it.getString(ARGS_KEY_POLICY_URL)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.flashdog_policy_fragment_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because requireView() throws until onCreateView
        // has returned a view.
        initView()
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.titleName).setText(R.string.policy_page_title)
        requireView().findViewById<ImageView>(R.id.backBtn).setOnClickListener { pressOnBack() }
        initWebView()
    }


    private fun initWebView() {
        val context = BasicConfig.getInstance().appContext
        val cacheDir = context.cacheDir
        val webView = requireView().findViewById<WebView>(R.id.fd_policy_fm_web_view)
        webView.settings.apply {
            javaScriptEnabled = true
            builtInZoomControls = false
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            blockNetworkImage = false
            cacheMode = WebSettings.LOAD_DEFAULT
            // mixedContentMode exists only from Lollipop, hence the version check; compatibility
            // mode lets a secure page load some insecure content.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            setAppCacheEnabled(true)
            setAppCachePath(cacheDir.path)
        }
        targetPolicyUrl?.let { webView.loadUrl(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(argument: Bundle) =
            PolicyFragment().apply {
                arguments = argument
            }
    }
}
