/*
 * Drives the repair screen's header from RepairState changes. It fills the title and subtitle from
 * the shared RuleSet and shows progress as dismissed/total. Views are attached with bindView and
 * may be absent, in which case text updates are skipped. Timed steps run on a main-thread Handler:
 * startPortalAnimation reports its duration, then ends the animation and calls the scan callback.
 * release cancels anything pending and unbinds the views. REPAIROVER is passed to the repair
 * listener instead of changing the text.
 */
package com.yy.permission.sdk.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afpubg.pubg.assistant.R;
import com.yy.permission.sdk.data.RuleSet;
import com.yy.permission.sdk.onekeyfixpermissions.OneKeyProcessListener;
import com.yy.permission.sdk.ui.view.PortalAnimationLayout;

/**
 * The repair screen's header: the scene's title and subtitle for each state, the progress count,
 * and the timing of the portal animation and the scan. When the repair is over it asks the
 * screen to settle on its final state.
 */
public class RepairViewController implements OneKeyProcessListener {
    /**
     * Milliseconds the analysis runs when a scan is wanted; without a scan the animation ends on
     * the next main-loop pass.
     */
    private static final long SCAN_DURATION = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OneKeyPermissionActivity.RepairListener repairListener;
    private boolean needScan;
    private int guideType;
    private int count;
    private int dismissedCount;
    private TextView title;
    private TextView subtitle;
    private TextView countView;

    public static RepairViewController newInstance() {
        return new RepairViewController();
    }

    public void setRepairListener(OneKeyPermissionActivity.RepairListener repairListener) {
        this.repairListener = repairListener;
    }

    public void setNeedScan(boolean needScan) {
        this.needScan = needScan;
    }

    public void setGuideType(int guideType) {
        this.guideType = guideType;
    }

    public void setCount(int count) {
        this.count = count;
        // Both setters refresh the counter at once, so setCount(5) after setDismissedCount(2)
        // shows "2/5".
        showCount();
    }

    public void setDismissedCount(int dismissedCount) {
        this.dismissedCount = dismissedCount;
        showCount();
    }

    private void showCount() {
        if (countView != null) {
            countView.setText(dismissedCount + "/" + count);
        }
    }

    /** Binds the header views under root; null unbinds them. */
    public void bindView(View root) {
        // Passing null lets release drop its references to the screen's views.
        title = root == null ? null : root.findViewById(R.id.onekey_title);
        subtitle = root == null ? null : root.findViewById(R.id.onekey_subtitle);
        countView = root == null ? null : root.findViewById(R.id.onekey_count);
    }

    /** Plays the analysis (only when a scan is wanted), then hands over to the scan result. */
    public void startPortalAnimation(final PortalAnimationLayout.AnimationListener listener,
                                     final OneKeyPermissionActivity.ScanCallback callback) {
        // The listener gets 0 when no scan is wanted, and the end step is still posted, so it runs
        // after the current message rather than inline.
        long duration = needScan ? SCAN_DURATION : 0;
        listener.onAnimationStart(duration);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAnimationEnd();
                callback.onFinished();
            }
        }, duration);
    }

    /**
     * delay is in milliseconds, and the callback runs on the main thread whatever thread calls
     * this.
     */
    public void startScan(final OneKeyPermissionActivity.ScanCallback callback, int delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onFinished();
            }
        }, delay);
    }

    /** The problems found: the manual wording for guide type 1, else the automatic one. */
    public void showResult() {
        // guideType 1 picks the manual problem texts; any other value, including the default 0,
        // picks the automatic ones.
        onStateChanged(guideType == 1 ? RepairState.MANUALLY : RepairState.READY);
    }

    /** The outcome of a finished repair. */
    public void showRepairState(RepairState state) {
        RuleSet rs = RuleSet.getInstance();
        // Only MANUALLY selects the failure texts; every other state, REPAIROVER included, shows
        // the success texts. With no RuleSet nothing changes.
        if (rs != null && state == RepairState.MANUALLY) {
            show(rs.getFailTitle(), rs.getFailSubTitle());
        } else if (rs != null) {
            show(rs.getSuccessTitle(), rs.getSuccessSubTitle());
        }
    }

    @Override
    public void onStateChanged(RepairState newState) {
        RuleSet rs = RuleSet.getInstance();
        // REPAIROVER is checked before the RuleSet, so the repair listener is told even when no
        // RuleSet exists.
        if (newState == RepairState.REPAIROVER) {
            if (repairListener != null) {
                repairListener.onRepairChanged(true);
            }
        } else if (rs != null && newState == RepairState.ANALYSING) {
            show(rs.getScanProgressText(), rs.getScanProgressSubText());
        } else if (rs != null && newState == RepairState.READY) {
            show(rs.getProblemTitle(), rs.getProblemSubTitle());
        } else if (rs != null && newState == RepairState.MANUALLY) {
            show(rs.getProblemTitleManually(), rs.getProblemSubTitleManually());
        } else if (rs != null && newState == RepairState.ALLSUCCESS) {
            show(rs.getSuccessTitle(), rs.getSuccessSubTitle());
        }
    }

    private void show(String titleText, String subtitleText) {
        if (title != null) {
            title.setText(titleText);
            subtitle.setText(subtitleText);
        }
    }

    public void release() {
        // Dropping pending runnables stops a delayed callback from reaching a screen that has
        // gone.
        handler.removeCallbacksAndMessages(null);
        bindView(null);
    }
}
