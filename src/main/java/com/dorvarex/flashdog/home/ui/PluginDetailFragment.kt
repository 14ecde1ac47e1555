/*
 * Shows one GameAssistBean full screen: a RecyclerView lists its description steps under a header
 * with icon, name, description and an on/off switch. On entry the header animates from the tapped
 * row's offset and height (mDy, mHeight from newInstance) to a 240dp banner. On back it animates
 * back to that row before onBackClick fires. alphaType is shared between these animations and the
 * adapter's bind hook, and tells each bound row whether to fade in, fade out or stay put. The
 * window's systemUiVisibility is captured on view creation and restored on leaving, and onResume
 * resyncs the switch with PermissionGuideManager.
 */
package com.dorvarex.flashdog.home.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.text.TextUtilsCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.util.LayoutDirection
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.afpubg.pubg.assistant.R
import com.dorvarex.flashdog.base.BaseFragment
import com.dorvarex.flashdog.basesdk.ImageLoaderManager
import com.dorvarex.flashdog.basesdk.commonadapter.CommonAdapter
import com.dorvarex.flashdog.basesdk.commonadapter.CommonViewHolder
import com.dorvarex.flashdog.basesdk.commonadapter.HeadViewWrapAdapter
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import com.dorvarex.flashdog.basesdk.utils.Logger
import com.dorvarex.flashdog.basesdk.utils.ScreenUtils
import com.dorvarex.flashdog.home.helper.GameAssistChecker
import com.dorvarex.flashdog.home.model.PluginDescBean
import com.dorvarex.flashdog.home.repo.bean.GameAssistBean
import com.dorvarex.flashdog.home.repo.repository.PluginDescRepository
import com.kyleduo.switchbutton.SwitchButton
import com.quaredex.basesdk.permit.IPermitEvent
import com.quaredex.basesdk.permit.PermitEvent
import com.quaredex.basesdk.permit.PermitValue
import com.yy.permission.sdk.core.PermissionGuideManager
import kotlinx.android.synthetic.main.frament_plugin_detail.*
import kotlinx.android.synthetic.main.head_plugin_desc.view.*
import java.util.Formatter
import java.util.Locale
import kotlin.math.roundToInt

class PluginDetailFragment : BaseFragment(), IPermitEvent {

    /**
     * ANIMATE_TIME times the header expand and collapse and the delayed row fades; BACK_ANIM times
     * the back-button fade that follows the expand.
     */
    private val ANIMATE_TIME = 300L
    private val BACK_ANIM = 150L

    /**
     * When false, onBackPressed leaves at once without the collapse animation; for permission-type
     * assists updatePermissionStatus sets it from the guide-1 check.
     */
    private var doOutAnima = true
    var onBackClick: (() -> Unit)? = null
    /**
     * Takes the assist id and the new switch state; GameAssistCheckedListener invokes it through a
     * post on the switch view.
     */
    var onCheckChange: ((String, Boolean) -> Unit)? = null

    /**
     * -1 means nothing was captured, and both changeSystemUi and the later restore are then
     * skipped.
     */
    private var systemUiVisibility = -1
    var gameData: GameAssistBean? = null
    private var alphaType = 0// 0 first anima,1 back anima,2 anima finished
    private var mHeight: Int = 0
    /**
     * mDy and mHeight hold the source row's translationY and height; they size item_cover and form
     * the collapsed end of the header animation.
     */
    var mDy = 0f

    override fun onPermitEvent(event: PermitEvent, permit: PermitValue) {
        Logger.info(TAG, "onPermitEvent(), $event, $permit")
    }

    fun setGameAssistBean(bean: GameAssistBean) {
        gameData = bean
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.frament_plugin_detail, container, false)
    }

    /**
     * Saves the bean so onViewCreated can recover it when the fragment is recreated without
     * newInstance setting it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(GAME_ASSIST_KEY, gameData)
    }

    override fun onResume() {
        super.onResume()
        updatePermissionStatus()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Captured before changeSystemUi runs, so onBackPressed can put the original value back.
        systemUiVisibility = activity().window.decorView.systemUiVisibility
        if (systemUiVisibility != -1) changeSystemUi()
        // The Bundle is read only when gameData is null, so a bean already set by newInstance or
        // setGameAssistBean takes precedence over saved state.
        if (gameData == null && bundle != null) {
            val game = bundle.getParcelable<GameAssistBean>(GAME_ASSIST_KEY)
            game?.apply {
                gameData = this
            }
        }

        // With no bean there is nothing to show, so the fragment closes before initView, which
        // dereferences gameData!!.
        if (gameData == null) {
            close()
            return
        }

        initView()
        // initView has to run first, because the animation uses headView and the header child views
        // it assigns.
        initAnimation(true)
    }

    /**
     * 重新获取下ac
     * 保证使用activity时的非空性.
     */
    private fun activity(): FragmentActivity {
        return this.activity ?: throw IllegalStateException("fragment host activity is null")
    }

    /**
     * Runs on every resume, for example after returning from a permission guide, so that the
     * switch matches the current guide state.
     */
    private fun updatePermissionStatus() {
        gameData?.let {
            // Permission-type assists reset the switch to the stored checked flag, and doOutAnima
            // follows the guide-1 check.
            if (GameAssistChecker.isPermissionAssist(it)) {
                gameAssistSB.setChecked(it.checked)
                doOutAnima = PermissionGuideManager.getInstance(BasicConfig.getInstance().appContext).isPermissionGuideVisible(1)
            }
            // checked is recomputed as isTurnedOn AND the guide-1 check. For example, stored true
            // with the check false gives false, and the switch is then set, which also goes
            // through GameAssistCheckedListener.
            if (GameAssistChecker.isPermitRequired(it)) {
                val checked = it.checked
                it.checked = GameAssistChecker.isTurnedOn(gameData!!) && PermissionGuideManager.getInstance(BasicConfig.getInstance().appContext).isPermissionGuideVisible(1)
                if (checked != it.checked) gameAssistSB.setChecked(it.checked)
            }
        }
    }

    /**
     * Wraps PluginDescAdapter so that headView sits at adapter position 0 ahead of the description
     * rows.
     */
    private lateinit var mAdapter: HeadViewWrapAdapter<PluginDescBean>

    private lateinit var headView: View

    private lateinit var layoutParams: ViewGroup.LayoutParams

    /**
     * Header children are captured in initView so the animator listeners can move them without
     * looking them up again.
     */
    private lateinit var headerIv: View
    private lateinit var headerMask: View
    private lateinit var headerIcon: View
    private lateinit var gameAssistName: View
    private lateinit var gameAssistDesc: View
    private lateinit var gameAssistSB: SwitchButton
    private lateinit var headerCover: ImageView

    private fun initView() {
        val innerAdapter = PluginDescAdapter(context!!, PluginDescRepository.getContent(gameData!!)).apply {
            // Bind hook driven by alphaType. With 0, each newly bound row starts transparent and
            // fades in over 100ms after ANIMATE_TIME - 100 (200ms), then item_cover is hidden.
            // With 1, item_cover is shown and the row fades out. With 2, rows stay as bound.
            onItemConvertListener = listener@{ holder,
                                               t,
                                               pos ->
                if (!isAlive) return@listener
                if (alphaType == 0) {
                    holder.convertView.alpha = 0f
                    holder.convertView?.postDelayed({
                        if (!isAlive) return@postDelayed
                        ObjectAnimator.ofFloat(holder.convertView, "alpha", 0f, 1f).apply {
                            duration = 100
                        }.start()
                        item_cover.visibility = View.INVISIBLE
                    }, ANIMATE_TIME - 100)
                } else if (alphaType == 1) {
                    item_cover.visibility = View.VISIBLE
                    ObjectAnimator.ofFloat(holder.convertView, "alpha", 1f, 0f).apply { duration = 100 }.start()
                }
            }
        }
        mAdapter = HeadViewWrapAdapter(innerAdapter)

        // item_cover takes the source row's height and translationY.
        item_cover.layoutParams.apply {
            height = mHeight
        }.let { item_cover.layoutParams = it }
        item_cover.translationY = mDy

        // Inflated with a null parent, so explicit layoutParams are assigned below before it is
        // added as a header.
        headView = layoutInflater.inflate(R.layout.head_plugin_desc, null).apply {
            head_game_assist_tv_title.text = gameData?.name
            head_game_assist_tv_desc.text = gameData?.desc
            ImageLoaderManager.with(context).load(gameData?.icon).into(header_game_assist_iv)
            if (GameAssistChecker.isPermissionAssist(gameData!!)) {
                header_cover.setImageResource(R.drawable.assist_permission_detail_bg)
            }

            // Only enabled assists show the switch. setCheckedImmediatelyNoEvent sets the initial
            // state without reaching the listener, which is attached right after.
            if (gameData!!.enable) {
                head_game_assist_sb.visibility = View.VISIBLE
                head_game_assist_tv_desc.setTextColor(Color.parseColor("#737373"))
                head_game_assist_sb.setCheckedImmediatelyNoEvent(gameData?.checked ?: false)
                head_game_assist_sb.setOnCheckedChangeListener(GameAssistCheckedListener(this, this@PluginDetailFragment))
            } else {
                head_game_assist_sb.visibility = View.GONE
                head_game_assist_tv_desc.setTextColor(Color.parseColor("#F25046"))
            }

            headerIv = header_iv
            headerMask = header_mask
            headerIcon = header_game_assist_iv
            gameAssistName = head_game_assist_tv_title
            gameAssistDesc = head_game_assist_tv_desc
            gameAssistSB = head_game_assist_sb
            headerCover = header_cover
        }

        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        headView.layoutParams = layoutParams
        mAdapter.addHeaderView(headView)

        pluginDetail.adapter = mAdapter
        pluginDetail.layoutManager = LinearLayoutManager(pluginDetail.context, LinearLayoutManager.VERTICAL, false)
        // The count passed is inner rows plus one for the header, which matches the adapter's
        // positions.
        pluginDetail.addItemDecoration(LinearItemDecoration(ScreenUtils.dp2px(24f), mAdapter.innerAdapter.itemCount + 1))

        header_back.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * alphaType 1 plus a full rebind lets the bind hook fade every row out and show item_cover.
     */
    fun onBackPressed() {
        alphaType = 1
        mAdapter.notifyDataSetChanged()

        // Without the collapse animation, the UI is restored and onBackClick is called
        // immediately.
        if (!doOutAnima) {
            if (systemUiVisibility != -1) activity().window.decorView.systemUiVisibility = systemUiVisibility
            onBackClick?.invoke()
            return
        }

        initAnimation(false)
        // Waits ANIMATE_TIME so the collapse has finished before onBackClick. Resetting alphaType
        // to 0 makes rows bound afterwards fade in again.
        header_back.postDelayed({
            if (!isAlive) return@postDelayed
            if (systemUiVisibility != -1) activity().window.decorView.systemUiVisibility = systemUiVisibility
            onBackClick?.invoke()
            alphaType = 0
        }, ANIMATE_TIME)
    }

    /**
     * Entry moves headView from translationY mDy and height mHeight to -7dp and 240dp; exit runs
     * from -5dp and 240dp back to mDy and mHeight. The translation, height and alpha animators
     * start together and each lasts ANIMATE_TIME.
     */
    private fun initAnimation(isIn: Boolean) {
        //tras动画
        var marginAnima = ObjectAnimator.ofFloat(headView, "translationY", if (isIn) mDy else -ScreenUtils.dp2px(5f).toFloat(), if (isIn) -ScreenUtils.dp2px(7f).toFloat() else mDy).apply { duration = ANIMATE_TIME }
        //height动画
        val heightAnima = ValueAnimator.ofInt(if (isIn) mHeight else ScreenUtils.dp2px(240f), if (isIn) ScreenUtils.dp2px(240f) else mHeight).apply { duration = ANIMATE_TIME }
        //view alpha动画
        val alphaAnima = ValueAnimator.ofFloat(0f, 1f).apply { duration = ANIMATE_TIME }
        //back alpha动画
        var backAnima: ValueAnimator? = null
        var animated: AnimatorSet? = null

        heightAnima.addUpdateListener {
            if (!isAlive) return@addUpdateListener
            headView.layoutParams.apply {
                height = it.animatedValue as Int
            }.let { headView.layoutParams = it }
        }

        // RTL is read from the default locale each time, and it flips the sign of every horizontal
        // shift below.
        val isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == LayoutDirection.RTL
        // alpha runs 0→1 on entry and 1→0 on exit. If dp2px gives 150, 30, 48 and 39 for 50, 10,
        // 16 and 13dp, then at alpha 0.5 headView widens by 150px and shifts left 75px; icon and
        // texts move right 75+24=99px and down 19.5px; the switch moves left 75+15=90px.
        alphaAnima.addUpdateListener {
            if (!isAlive) return@addUpdateListener
            val alpha = if (isIn) {
                it.animatedValue as Float
            } else {
                1 - (it.animatedValue as Float)
            }
            headerIv.alpha = alpha
            headerMask.alpha = alpha
            pluginDetailBg?.alpha = alpha
            val dx = if (isRtl) -(ScreenUtils.dp2px(50f) * alpha) else (ScreenUtils.dp2px(50f) * alpha)
            val dx1 = if (isRtl) -(ScreenUtils.dp2px(10f) * (1 - alpha)) else ScreenUtils.dp2px(10f) * (1 - alpha)
            val dx2 = if (isRtl) -(ScreenUtils.dp2px(16f) * (1 - alpha)) else ScreenUtils.dp2px(16f) * (1 - alpha)
            headView.layoutParams.apply {
                width = (2 * (ScreenUtils.dp2px(50f) * alpha) + ScreenUtils.getScreenRect().width()).toInt()
            }.let { headView.layoutParams = it }
            val dy = ScreenUtils.dp2px(13f) * (1 - alpha)
            headView.translationX = -dx
            headerIcon.translationX = dx + dx2
            headerIcon.translationY = dy
            gameAssistName.translationX = dx + dx2
            gameAssistName.translationY = dy
            gameAssistDesc.translationX = dx + dx2
            gameAssistDesc.translationY = dy
            gameAssistSB.translationX = -dx - dx1
            gameAssistSB.translationY = dy
        }

        // On entry the back button and cover fade in after the other three finish; on exit both
        // are hidden at once.
        animated = if (isIn) {
            backAnima = ValueAnimator.ofFloat(0f, 1f).apply { duration = BACK_ANIM }
            backAnima.addUpdateListener {
                if (!isAlive) return@addUpdateListener
                header_back.alpha = it.animatedValue as Float
                headerCover.alpha = it.animatedValue as Float
            }

            AnimatorSet().apply {
                play(marginAnima)
                        .with(heightAnima)
                        .with(alphaAnima)
                        .before(backAnima)
            }
        } else {
            header_back.alpha = 0f
            headerCover.alpha = 0f
            AnimatorSet().apply {
                play(marginAnima)
                        .with(heightAnima)
                        .with(alphaAnima)
            }
        }
        animated.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // Setting alphaType 2 after the set ends stops later binds from fading rows again.
            override fun onAnimationEnd(animation: Animator?) {
                Logger.debug(TAG, "Animation time all end")
                if (!isAlive) return
                alphaType = 2
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        animated.start()
    }

    /**
     * Position 0 (header) and position 1 (first row) get no top gap, and every later row gets
     * space on top. Only position childCount - 1 gets half of space at the bottom. For example,
     * with space 72 and three rows (childCount 4), positions 2 and 3 get top 72, and position 3
     * also gets bottom 36.
     */
    class LinearItemDecoration(private val space: Int, private val childCount: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val pos = parent.getChildAdapterPosition(view)
            outRect.top = if (pos == 0 || pos == 1) {
                0
            } else {
                space
            }
            if (pos == childCount - 1) outRect.bottom = space / 2
        }
    }

    inner class PluginDescAdapter(context: Context, datas: MutableList<PluginDescBean>) : CommonAdapter<PluginDescBean>(context, R.layout.item_plugin_desc_list, datas) {
        var onItemConvertListener: ((holder: CommonViewHolder, t: PluginDescBean, position: Int) -> Unit)? = null
        override fun convert(holder: CommonViewHolder, t: PluginDescBean, position: Int) {
            holder.setText(R.id.rv_item_tv_desc, t.descText)
            // A new Formatter on each bind fills plugin_detail_no with t.index, and the result is
            // parsed as HTML.
            val formatter = Formatter()
            holder.setText(R.id.rv_item_tv_no, Html.fromHtml(formatter.format(context!!.resources.getString(R.string.plugin_detail_no), t.index).toString()))
            // Decoding bounds only yields the image's size. The view height is (screen width -
            // 32dp) × outHeight/outWidth; for example, (1080 - 96) × 600/1200 = 492px, set before
            // the image is applied.
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeResource(resources, t.imageRes, options) //此时返回的bitmap为null
            val ratio = options.outHeight * 1f / options.outWidth
            val height = (ScreenUtils.displayMetrics.widthPixels - ScreenUtils.dp2px(32f)) * ratio
            val imageView = holder.getView<ImageView>(R.id.rv_item_iv_desc)
            imageView.layoutParams.height = height.roundToInt()
            holder.setImageResource(R.id.rv_item_iv_desc, t.imageRes)
            // Called last so that the fade logic acts on a fully bound row.
            onItemConvertListener?.invoke(holder, t, position)
        }
    }

    companion object {
        /**
         * Logging tag for this fragment and its animations.
         */
        val TAG = PluginDetailFragment::class.java.simpleName

        private const val GAME_ASSIST_KEY = "GAME_ASSIST_KEY"

        /**
         * dy and height are the source row's offset and height, used as the start and end of the
         * header animation. The arguments Bundle stays empty, so gameData survives recreation only
         * through onSaveInstanceState.
         */
        fun newInstance(bean: GameAssistBean, dy: Float, height: Int): PluginDetailFragment {
            val fragment = PluginDetailFragment()
            val args = Bundle()
            Logger.info(TAG, "jdoe dgameData = ${bean.checked}")
            fragment.apply {
                gameData = bean
                mDy = dy
                mHeight = height
            }
            fragment.arguments = args
            return fragment
        }
    }
}
