/*
 * Gives a FrameLayout a window of its own through FloatingWindowManager. The constructor takes the
 * manager's default window params, and callers change them with setViewPosition and
 * setFloatingViewTouchable. show builds the content once through onCreateView and onViewCreated,
 * then adds the view to the window. remove detaches both, and a later show re-adds the same
 * content without building it again. When movable is true, dragging moves the window, while short
 * taps go on to normal click handling.
 */
package com.fb.gameassist.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.fb.gameassist.common.FloatingWindowManager
import com.fb.gameassist.interfaces.IFloatingViewController
import kotlin.math.pow
import kotlin.math.sqrt

open class BaseFloatingView : FrameLayout, IFloatingViewController {


    //region field、
    private val TAG = BaseFloatingView::class.java.simpleName
    /**
     * In milliseconds: a touch counts as a click only if ACTION_UP comes sooner than this after
     * ACTION_DOWN.
     */
    private val CLICK_ACTION_TIME_THRESHOLD = 300
    /**
     * In pixels: the click must also have moved less than this from where it started.
     */
    private val CLICK_ACTION_DISTANCE_THRESHOLD = 15

    internal lateinit var mFloatingWindowManager : FloatingWindowManager
    internal lateinit var mWindowLayoutParams : WindowManager.LayoutParams
    internal lateinit var layoutInflater: LayoutInflater

    private var contentView : View? = null
    /**
     * While false, onTouchEvent returns false at once, so the view consumes no touches.
     */
    open var movable = false
    //endregion field、

    //region touch action
    private var mStartX = 0f
    private var mStartY = 0f
    private var startTouchTime = 0L
    //endregion touch action


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        mFloatingWindowManager = FloatingWindowManager.getInstance(getContext())
        mWindowLayoutParams = mFloatingWindowManager.generateDefaultLayoutParams()
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    constructor(context: Context,attrs : AttributeSet?) : this(context,attrs,0)
    constructor(context: Context) : this(context,null)

    open fun onCreateView(layoutInflater: LayoutInflater) : View?=null

    open fun onViewCreated(contentView: View) {
    }

    fun setFloatingViewTouchable(clickable : Boolean) = apply {
        if(clickable){
            // Resetting to 0 and then assigning means the new flags replace every default flag.
            // When touchable, the window takes touches but never focus; otherwise touches pass
            // through to whatever lies below it.
            mWindowLayoutParams.flags = 0
            mWindowLayoutParams.flags = (WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }else{
            mWindowLayoutParams.flags = 0
            mWindowLayoutParams.flags =  (WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
        mFloatingWindowManager.updateViewLayout(this,mWindowLayoutParams)
    }

    /**
     * Unlike setFloatingViewTouchable this does not call updateViewLayout, so new values apply at
     * the next show or window update.
     */
    fun setViewPosition(
        x : Int,
        y : Int,
        width : Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        height : Int = ViewGroup.LayoutParams.WRAP_CONTENT
    ) = apply {
        mWindowLayoutParams.x = x
        mWindowLayoutParams.y = y
        mWindowLayoutParams.width = width
        mWindowLayoutParams.height = height
    }

    override fun show() {
        // A parent means the view is already in a window, so a second show does nothing.
        if(this.parent != null) return
        createContentViews(layoutInflater)
        mFloatingWindowManager.addView(this,mWindowLayoutParams)
    }

    override fun remove() {
        if (this.parent == null) {
            Log.w(TAG, " floating view has been removed !!!!! don't add again ")
            return
        }
        // contentView is kept, so the next show re-attaches it instead of calling onCreateView
        // again.
        if (contentView != null) removeView(contentView)
        mFloatingWindowManager.removeView(this)
    }



    override fun onTouchEvent(event: MotionEvent): Boolean {
        if(!movable) return false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startTouchTime = System.currentTimeMillis()
                mStartX =  event.x
                mStartY =  event.y
            }

            MotionEvent.ACTION_UP -> {
                val disX = event.x - mStartX
                val disY = event.y - mStartY
                // Straight-line distance: a tap that moves 9 px across and 12 px down gives 15,
                // which is not below the threshold, so it counts as a drag.
                val distance = sqrt(disX.toDouble().pow(2.0) + disY.toDouble().pow(2.0))
                val clickActionCompleted = (System.currentTimeMillis() - startTouchTime < CLICK_ACTION_TIME_THRESHOLD
                        && distance < CLICK_ACTION_DISTANCE_THRESHOLD)
                // a drag is consumed here; only a click goes on to the default handling
                if (!clickActionCompleted) {
                    return true
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val disX = event.x -  mStartX
                val disY = event.y -  mStartY
                // The finger offset is divided by 3, so a move 30 px right of the down point
                // shifts the window by 10. mStartX and mStartY stay fixed for the whole gesture.
                mWindowLayoutParams.x += (disX /3f).toInt()
                mWindowLayoutParams.y += (disY /3f).toInt()
                mFloatingWindowManager.updateViewLayout(this, mWindowLayoutParams)
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * A null result from onCreateView leaves contentView null, so the next show asks onCreateView
     * again.
     */
    internal fun createContentViews(layoutInflater: LayoutInflater){
        if (contentView == null) {
            contentView = onCreateView(layoutInflater)
            contentView?.let {
                addView(it)
                onViewCreated(it)
            }
        } else if (contentView?.parent == null) {
            addView(contentView)
        }
    }




}
