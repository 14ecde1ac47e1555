/*
 * Frame layout whose first child, or the layout itself when it has none, is scaled as a pulsing
 * header. prepare shows it at 0.8 scale, start loops the scale from 0.8 to 1.1 and back without
 * end, and stop cancels the loop. Each of them first stops any running animator, so only one
 * animator exists at a time.
 */
package com.yy.permission.sdk.ui.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The repair screen's header "portal": its inner view pulses while the repair is analysed.
 */
public class PortalAnimationLayout extends FrameLayout {
    private ObjectAnimator animator;

    public interface AnimationListener {
        void onAnimationEnd();

        void onAnimationStart(long duration);
    }

    public PortalAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View inner() {
        // Falling back to the layout itself lets these methods work before any child is added.
        return getChildCount() > 0 ? getChildAt(0) : this;
    }

    public void prepare() {
        stop();
        setVisibility(VISIBLE);
        inner().setScaleX(0.8f);
        inner().setScaleY(0.8f);
    }

    public void start() {
        stop();
        animator = ObjectAnimator.ofPropertyValuesHolder(inner(),
                PropertyValuesHolder.ofFloat(SCALE_X, 0.8f, 1.1f), PropertyValuesHolder.ofFloat(SCALE_Y, 0.8f, 1.1f));
        // Each pass takes 800 ms and reverse mode runs it back, so one grow-and-shrink cycle takes
        // 1.6 s.
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            // Cancelling leaves the view at its current scale instead of resetting it.
            animator.cancel();
            animator = null;
        }
    }

    public int getInnerHeight() {
        return inner().getHeight();
    }
}
