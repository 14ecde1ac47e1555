/*
 * Ties the main screen to GameDetailViewModel. The model's live data fill the banner pager and the
 * assist list, and both are loaded on create. Tapping an assist row opens a PluginDetailFragment
 * over the list, placed from the row's position. The page's switch changes come back through
 * callbacks, are saved through the model and redraw the list. The start button checks that the
 * game is installed, binds the capture service and asks for screen-capture permission when needed;
 * it then reports the launch, starts the assist service and opens the game.
 */
package com.dorvarex.flashdog.home.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.afpubg.pubg.assistant.R
import com.dorvarex.flashdog.apptype.ConfigShare
import com.dorvarex.flashdog.apptype.GfxActivity
import com.dorvarex.flashdog.basesdk.BaseActivity
import com.dorvarex.flashdog.basesdk.ImageLoaderManager
import com.dorvarex.flashdog.basesdk.commonadapter.CommonAdapter
import com.dorvarex.flashdog.basesdk.commonadapter.CommonViewHolder
import com.dorvarex.flashdog.event.HiidoReporter
import com.dorvarex.flashdog.help.ui.HelpActivity
import com.dorvarex.flashdog.home.repo.bean.GameAssistBean
import com.dorvarex.flashdog.home.repo.bean.GameBannerBean
import com.dorvarex.flashdog.home.repo.bean.GameDataUtil
import com.dorvarex.flashdog.home.viewmodel.GameDetailViewModel
import com.dorvarex.flashdog.setttings.ui.SettingsActivity
import com.dorvarex.flashdog.utils.LaunchUtil
import com.dorvarex.flashdog.utils.ToastUtil
import com.dorvarex.flashdog.utils.ViewPageSensitivityUtil
import com.dorvarex.flashdog.webview.WebViewLauncher
import com.evvara.quaredex.main.viewmodel.factory.GameDetailViewModelFactory
import com.fb.gameassist.GameAssistMainService
import com.fb.gameassist.screenshot.LocalScreenShotManager
import com.kyleduo.switchbutton.SwitchButton

/**
 * The main screen: banners, the list of assists with their switches, the plugin detail page over
 * the list, the start of the game and the ways to the GFX tool, settings and help.
 */
class GameDetailActivity : BaseActivity() {

    private lateinit var viewModel: GameDetailViewModel
    /**
     * This is the adapter's own backing list. refreshAssists refills it in place, so the adapter
     * always reads this same object.
     */
    private val assists = ArrayList<GameAssistBean>()
    private lateinit var assistAdapter: AssistAdapter
    /**
     * Holds the detail page now on screen, or null. Back presses and the bean lookup in
     * onAssistChecked depend on it.
     */
    private var detailFragment: PluginDetailFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_detail)
        viewModel = ViewModelProviders.of(this, GameDetailViewModelFactory.getInstance(this, application))
                .get(GameDetailViewModel::class.java)

        assistAdapter = AssistAdapter()
        findViewById<RecyclerView>(R.id.game_assist_rv).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = assistAdapter
        }
        ViewPageSensitivityUtil.updateSensitivity(this, findViewById(R.id.game_banner_vp))
        findViewById<View>(R.id.game_start_btn).setOnClickListener { startGame() }
        findViewById<View>(R.id.game_gfx_btn).setOnClickListener { GfxActivity.start(this) }
        findViewById<View>(R.id.game_settings_btn).setOnClickListener { SettingsActivity.startAction(this) }
        findViewById<View>(R.id.game_help_btn).setOnClickListener { HelpActivity.startAction(this) }
        (supportFragmentManager.findFragmentById(R.id.plugin_detail_container) as? PluginDetailFragment)?.let { attachDetail(it) }

        // A null banner list is ignored. Each new list builds a fresh pager adapter.
        viewModel.gameBanners.observe(this, Observer { it?.let { showBanners(it) } })
        // Both a new assist list and a permission visibility change redraw the rows from the
        // latest list.
        viewModel.gameAssists.observe(this, Observer { refreshAssists() })
        viewModel.assistPermissionVisibility.observe(this, Observer { refreshAssists() })
        // Only true shows the loading view; false and null hide it.
        viewModel.isLoadingData.observe(this, Observer {
            findViewById<View>(R.id.game_loading).visibility = if (it == true) View.VISIBLE else View.GONE
        })
        viewModel.loadGameAssists()
        viewModel.loadGameBanners()
    }

    override fun onBackPressed() {
        // While a detail page is attached, back is handed to it. super runs only when no page is
        // attached or its handler gives null.
        detailFragment?.onBackPressed() ?: super.onBackPressed()
    }

    /**
     * A null list leaves the rows empty rather than keeping stale ones.
     */
    private fun refreshAssists() {
        assists.clear()
        viewModel.gameAssists.value?.let { assists.addAll(it) }
        assistAdapter.notifyDataSetChanged()
    }

    private fun showBanners(banners: List<GameBannerBean>) {
        findViewById<ViewPager>(R.id.game_banner_vp).adapter = object : PagerAdapter() {
            override fun getCount() = banners.size

            // Each page's key is its own ImageView, the object returned by instantiateItem.
            override fun isViewFromObject(view: View, item: Any) = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val banner = banners[position]
                val image = ImageView(container.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
                // A nonzero local drawable wins over the remote image URL.
                if (banner.localImage != 0) {
                    image.setImageResource(banner.localImage)
                } else {
                    ImageLoaderManager.with(container.context).load(banner.image).into(image)
                }
                image.setOnClickListener {
                    // A banner with an empty link does nothing on click: no report and no page.
                    if (banner.link.isNotEmpty()) {
                        HiidoReporter.reportBannerClickEvent(position)
                        WebViewLauncher.launch(this@GameDetailActivity, banner.link)
                    }
                }
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
    }

    /**
     * The page grows out of the tapped row: its offset in the screen's root and its height.
     */
    private fun openDetail(bean: GameAssistBean, row: View) {
        // Both positions are window coordinates, so their difference is the row's top inside the
        // container. A row at y 620 and a container at y 200 give 420.
        val rowAt = IntArray(2).also { row.getLocationInWindow(it) }
        val rootAt = IntArray(2).also { findViewById<View>(R.id.plugin_detail_container).getLocationInWindow(it) }
        val fragment = PluginDetailFragment.newInstance(bean, (rowAt[1] - rootAt[1]).toFloat(), row.height)
        attachDetail(fragment)
        // The page is added on top of the list in the same container. commitAllowingStateLoss lets
        // the add run even after the activity saved its state; in that case the add is not part of
        // that saved state.
        supportFragmentManager.beginTransaction().add(R.id.plugin_detail_container, fragment).commitAllowingStateLoss()
        HiidoReporter.reportFeatureDetailEvent(bean.name)
    }

    private fun attachDetail(fragment: PluginDetailFragment) {
        detailFragment = fragment
        // Closing removes this exact fragment and clears the field, so back reaches the activity
        // again.
        fragment.onBackClick = {
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            detailFragment = null
        }
        fragment.onCheckChange = { id, checked -> onAssistChecked(id, checked) }
    }

    private fun onAssistChecked(id: String, checked: Boolean) {
        // The bean is looked up by id in the latest list, else taken from the open page's own
        // data. With neither, nothing happens.
        val bean = viewModel.gameAssists.value?.firstOrNull { it.id == id } ?: detailFragment?.gameData ?: return
        // Saving, the model update, the report and the redraw run in this order. The redraw
        // rebinds each switch from its bean's checked field.
        viewModel.saveCheckedData(bean, checked)
        viewModel.onGameAssistCheckedChanged(bean, checked)
        HiidoReporter.reportPermissionStatusEvent(REPORT_FROM_DETAIL, if (checked) STATUS_ON else STATUS_OFF, bean.name)
        refreshAssists()
    }

    /**
     * With a PUBG installed: once the screen-capture service is bound and the user allowed the
     * capture, start the game with its assist; else send the user to the store.
     */
    private fun startGame() {
        // An empty package name means the game is not installed, so the store page for the
        // download package opens instead.
        if (LaunchUtil.getInstallPubgPackageName(this).isEmpty()) {
            LaunchUtil.launchAppMarketAction(this, LaunchUtil.getDownloadPackageName(), null)
            return
        }
        val capture = LocalScreenShotManager.getInstance(this)
        // The permission check waits for the bind callback. With permission the game opens at
        // once; otherwise the system capture dialog is shown and onActivityResult carries on.
        capture.bindService {
            if (capture.isMediaProjectionPermissionAllowed()) {
                launchGame()
            } else {
                val projection = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                startActivityForResult(projection.createScreenCaptureIntent(), REQUEST_CAPTURE)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CAPTURE) {
            // The capture manager gets the result code and data, and then launchGame runs.
            LocalScreenShotManager.getInstance(this).mediaProjectionPermissionResult(resultCode, data)
            launchGame()
        }
    }

    /**
     * Reports the launch with the GFX settings and the features on, starts the assist for the
     * installed PUBG and opens it.
     */
    private fun launchGame() {
        val pkg = LaunchUtil.getInstallPubgPackageName(this)
        val config = ConfigShare.getConfig(this)
        val features = viewModel.getFeatureOpened()
        // The feature count comes from the underscore-joined string. "" gives 0, because splitting
        // it would give one empty part, and "a_b" gives 2.
        HiidoReporter.reportLaunchApp(config.setting, config.resolution, config.graphics, config.fps, config.antiAliasing,
                config.style, config.lightEffect, config.shadow, config.gpu, pkg,
                if (features.isEmpty()) 0 else features.split("_").size, features)
        GameDataUtil.saveGameEnterTimeData()
        GameAssistMainService.launch(this, pkg, true)
        LaunchUtil.launchGame(this, pkg)
        ToastUtil.showToast(this, getString(R.string.toast_tips))
    }

    private inner class AssistAdapter : CommonAdapter<GameAssistBean>(this, R.layout.item_game_assist, assists) {
        override fun convert(holder: CommonViewHolder, t: GameAssistBean, position: Int) {
            // Ids with the title_ prefix are section headers: only the title text shows and the
            // row parts are hidden.
            val isTitle = t.id.startsWith(TITLE_PREFIX)
            holder.setVisible(R.id.item_assist_title, isTitle)
            holder.setVisible(R.id.item_assist_row, !isTitle)
            holder.setText(if (isTitle) R.id.item_assist_title else R.id.item_assist_name, t.name)
            if (isTitle) {
                // Views are recycled, so a header must drop any click listener left over from an
                // assist row.
                holder.convertView.setOnClickListener(null)
                return
            }
            ImageLoaderManager.with(mContext).load(t.icon).into(holder.getView(R.id.item_assist_icon))
            holder.getView<SwitchButton>(R.id.item_assist_sb).apply {
                // Assists that are not enabled show no switch. setCheckedImmediatelyNoEvent sets
                // the state without its change listener firing during binding.
                visibility = if (t.enable) View.VISIBLE else View.GONE
                setCheckedImmediatelyNoEvent(t.checked)
            }
            // The tapped row view is passed so the page can grow out of its position.
            holder.convertView.setOnClickListener { openDetail(t, it) }
        }
    }

    companion object {
        private const val TITLE_PREFIX = "title_"
        /**
         * These are report codes: the detail page as the source, and on and off as status values.
         */
        private const val REPORT_FROM_DETAIL = 1
        private const val STATUS_ON = 1
        private const val STATUS_OFF = 2
        /**
         * Request code that onActivityResult matches to the capture permission dialog.
         */
        private const val REQUEST_CAPTURE = 1

        fun start(context: Context) {
            context.startActivity(Intent(context, GameDetailActivity::class.java))
        }
    }
}
