/*
 * Runs a one-key permission repair screen: it loads each permission's state, shows scan results in
 * two lists, and drives OneKeyFixer through a RepairStateMachine whose changes the activity, the
 * repair view and both adapters all observe. The permissionStates map, filled by
 * RomPermissionChecker and updated by the fixer and callbacks, is the shared record that every
 * count, description and report reads. onCreate has to read extras, build the fixer, bind views
 * and post the start-up runnables in that order. Accessibility callbacks, onNewIntent and
 * onRestart then refresh states and move the state machine. A final snapshot animation swaps the
 * layout before REPAIROVER, and FixManager gets one result report.
 */
package com.yy.permission.sdk.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.afpubg.pubg.assistant.R;
import com.dorvarex.flashdog.basesdk.utils.DebugLogger;
import com.dorvarex.flashdog.basesdk.utils.Logger;
import com.yy.permission.sdk.accessibilityopen.ToastTransparentActivity;
import com.yy.permission.sdk.action.ActionChain;
import com.yy.permission.sdk.guide.PermissionGuide;
import com.yy.permission.sdk.model.guide.GuideAction;
import com.yy.permission.sdk.onekeyfixpermissions.OneKeyFixer;
import com.yy.permission.sdk.onekeyfixpermissions.OneKeyProcessListener;
import com.yy.permission.sdk.onekeyfixpermissions.PermissionStateProvider;
import com.yy.permission.sdk.onekeyfixpermissions.RepairStateMachine;
import com.yy.permission.sdk.permissionguide.GuideRegistry;
import com.yy.permission.sdk.permissionguide.GuideViewBundle;
import com.yy.permission.sdk.permissionguide.GuideViewFactory;
import com.yy.permission.sdk.receiver.AccessibilityHomeKeyReceiver;
import com.yy.permission.sdk.ui.view.PortalAnimationLayout;
import com.yy.permission.sdk.ui.view.scanresult.PermissionResultItem;
import com.yy.permission.sdk.ui.view.scanresult.ScanResultAdapter;
import com.yy.permission.sdk.ui.view.scanresult.ScanResultItem;
import com.yy.permission.sdk.ui.view.scanresult.ScanResultState;
import com.yy.permission.sdk.util.AccessibilityIntents;
import com.yy.permission.sdk.util.AccessibilityUtil;
import com.yy.permission.sdk.util.ActivityUtil;
import com.yy.permission.sdk.util.OverlayPermissionUtil;
import com.yy.permission.sdk.util.RomPermissionChecker;
import com.yy.permission.sdk.util.rom.RomChecker;
import com.yy.permission.sdk.util.rom.RomVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 修复通过界面
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class OneKeyPermissionActivity extends Activity implements OneKeyProcessListener {
    private static final String TAG = "OneKeyPermissionActivity";

    //检测提示开启权限状态
    int guideType = 2;
    //repair 是否需要扫描
    int needScan = 0;

    /**
     * Read from the onekey_need_ui extra; when it is 0, isUiEnabled finishes the activity,
     * onCreate calls doFix, and list and view updates are skipped.
     */
    private int needUi = 1;
    //内存的权限状态
    private HashMap<Integer, Boolean> permissionStates;
    //需要修复的功能名称
    private String functionName = "";
    /**
     * Set once a result is reported, or when the activity closes because a repair is already
     * running, so reportResult and onDestroy report at most once.
     */
    private boolean isReport = false;

    //record the last displayed time
    private long mLastDisplayTime = 0L;


    /**
     * Handler created with the activity, so its steps run on the main thread. Any message it gets
     * ends the repair as a success, but only when canAnimate is set and the accessibility listener
     * is registered.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (canAnimate && listenerRegistered) {
                finishAllowed = true;
                endRepair(true);
            }
        }
    };

    /**
     * Used only in removeSnapshotView, to try removing rootContainer directly.
     */
    private WindowManager mWindowManager;

    /** 处理门户动画 */
    PortalAnimationLayout portalLayout;
    /** 修复结果View */
    private RepairViewController repairView;

    /** 修复结果 */
    private RepairState resultState;
    /** 修复进度监听器*/
    private RepairListener repairListener = new RepairListener() {

        // The passed result is not used; the count is always recomputed from permissionStates.
        @Override
        public void onRepairChanged(boolean result) {
            int unfixed = countUnfixedPermissions();
            if (unfixed > 0) {
                if (repairView != null) {
                    repairView.setCount(unfixed);
                }
                // Any unfixed permission keeps the flow in manual mode.
                processor.setState(RepairState.MANUALLY);
            } else {
                repairView.setCount(unfixed);
                processor.setState(RepairState.ALLSUCCESS);
            }
        }

    };
    /**
     * State machine observed by the activity, the repair view and both adapters; each setState
     * call reaches all of them, including onStateChanged below.
     */
    private final RepairStateMachine processor = new RepairStateMachine();

    /** 会在自动修复后/修复未完成变更为true */
    private boolean canShowErrorHeader;

    /** 动画是否结束 */
    private boolean endAnim;

    /**
     * Guide views that SwitchViewsRunnable shows in place of the buttons for guide type 2.
     */
    View readyGuideView;
    View manualGuideView;

    /** 扫描结果项 */
    final ArrayList<ScanResultItem> scanResultItems = new ArrayList<ScanResultItem>();
    /**
     * The ready list shows for READY and the manual list for MANUALLY; updateRepairView moves
     * currentRecycler and currentAdapter between them.
     */
    private RecyclerView readyRecycler;
    private ScanResultAdapter readyAdapter;
    private RecyclerView manualRecycler;
    private ScanResultAdapter manualAdapter;
    /** 当前显示的recycler */
    private RecyclerView currentRecycler;
    /** 当前显示的adapter */
    private ScanResultAdapter currentAdapter;
    /**
     * Container that animateThenRun draws into a snapshot and removes; its first child is then
     * moved up into rootLayout.
     */
    FrameLayout rootContainer;
    // 手动开修复
    boolean userManual = false;
    /**
     * Single-thread scheduler that polls whether accessibility got enabled;
     * createAccessibilityTimeTask creates it and freeTimeTask shuts it down.
     */
    private ScheduledThreadPoolExecutor mScheduledThreadPoolExecutorOfAccessibility;
    private Runnable mFreeRunnable;
    /**
     * True once registerAccessibilityListener has run; the handler message and the back key end
     * the repair only after that.
     */
    private boolean listenerRegistered;
    /** 是否允许结束修复流程 */
    private boolean finishAllowed;

    private ViewGroup rootLayout;

    private Context mContext;
    private View mAnchorView;
    private View mContentView;
    /**
     * Anchor size measured on each global layout; the portal layout is sized to match it.
     */
    private int anchorWidth;
    private int anchorHeight;
    /** 可以播放门户结束的动画 */
    private boolean canAnimate;

    /**
     * Built in onCreate, released and set to null in onDestroy.
     */
    OneKeyFixer fixProcessor;

    /**
     * Registered in onCreate for screen and system-dialog broadcasts and unregistered in
     * onDestroy.
     */
    private AccessibilityHomeKeyReceiver mHomeKeyReceiver = new AccessibilityHomeKeyReceiver();

    /**
     * Accessibility polling checks once a second; with mMaxCount at 120 it gives up after 121
     * checks, about two minutes.
     */
    private long mCheckIntervalInMillis = 1000;
    private int mCheckCount = 0;
    private int mMaxCount = 60 * 2;

    /**
     * Called when a scan animation ends; both callers then add the scan results to the current
     * list.
     */
    public interface ScanCallback {
        void onFinished();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();

        // Only one repair flow runs at a time; if FixManager reports one already running, this
        // instance closes before reading extras or inflating views, and reports nothing.
        if (FixManager.getInstance(mContext).isRunning()) {
            isReport = true;
            finish();
            return;
        }
        // Extras must be read before OneKeyFixer is built, because functionName is passed to it
        // and its state provider reads permissionStates.
        readIntentExtra();

        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.accessibility_super_onekeyfixpermission);
        mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);


        // The activity observes state changes from here until onDestroy removes it.
        processor.addListener(this);
        fixProcessor = new OneKeyFixer(this,
                FixManager.getInstance(mContext).getPermissions(), FixManager.getInstance(mContext).getRuleSet(),
                functionName, new PermissionStateProvider() {

            @Override
            public boolean isFixed(int type) {
                // A null map or an unknown type both count as not fixed, and setFixed ignores
                // writes while the map is null.
                if (permissionStates == null) {
                    return false;
                }
                if (permissionStates.containsKey(type)) {
                    return permissionStates.get(type);
                } else {
                    return false;
                }
            }

            @Override
            public void setFixed(int type, boolean newState) {
                if (permissionStates == null) {
                    return;
                }
                // Writes go into the same map that countUnfixedPermissions reads, so fixer updates
                // change both the counts shown and the reported result.
                permissionStates.put(type, newState);
            }

            @Override
            public boolean isUiEnabled() {
                /*
                 * 1 表示显示动画修复
                 * 0 表示静默修复
                 */
                if (needUi == 0) {
                    // Silent mode closes the screen, reporting first, every time the fixer asks
                    // whether UI is enabled.
                    finishActivity();
                }
                return needUi == 1;
            }
        });
        // Registration failures are caught and printed inside registerHomeKeyReceiver.
        registerHomeKeyReceiver(this);
        setupViews();
        // userManual is still false here; handleFixResult sets it to true for any later start.
        fixProcessor.start(userManual);

        // In silent mode, doFix restarts the fixer only when canShowErrorHeader is already set,
        // which readIntentExtra does for guide type 1.
        if (needUi == 0) {
            doFix();
        }
    }

    /**
     * Forces MANUALLY and starts the fixer a second time; without canShowErrorHeader it does
     * nothing.
     */
    private void doFix() {
        if (canShowErrorHeader) {
            processor.setState(RepairState.MANUALLY);
            fixProcessor.start(userManual);
        }
    }

    private void setupViews() {
        // The repair view is created and joined to the state machine before bindViews hands it the
        // root container.
        repairView = RepairViewController.newInstance();
        repairView.setRepairListener(repairListener);
        repairView.setNeedScan(needScan == 1);
        /** 需要修复的引导类型 检测提示开启权限状态*/
        repairView.setGuideType(guideType);
        processor.addListener(repairView);
        bindViews();
    }

    /**
     * Binds the layout, lists the permissions in both result lists, and joins the buttons, the
     * attach and layout listeners and the start-up runnables. Guide type 2 opens accessibility by
     * itself, so its screen shows the guides instead of the buttons.
     */
    private void bindViews() {
        rootLayout = findViewById(R.id.onekey_root);
        rootContainer = findViewById(R.id.onekey_container);
        portalLayout = findViewById(R.id.onekey_portal);
        mAnchorView = findViewById(R.id.onekey_anchor);
        mContentView = findViewById(R.id.onekey_content);
        readyRecycler = findViewById(R.id.onekey_ready_list);
        manualRecycler = findViewById(R.id.onekey_manual_list);
        readyGuideView = findViewById(R.id.onekey_ready_guide);
        manualGuideView = findViewById(R.id.onekey_manual_guide);
        primaryButton = findViewById(R.id.onekey_fix);
        secondaryButton = findViewById(R.id.onekey_guide);
        // Both adapters list the same permissions; the current state decides which one is visible.
        readyAdapter = new ScanResultAdapter(FixManager.getInstance(mContext).getPermissions());
        manualAdapter = new ScanResultAdapter(FixManager.getInstance(mContext).getPermissions());
        readyRecycler.setLayoutManager(new LinearLayoutManager(this));
        readyRecycler.setAdapter(readyAdapter);
        manualRecycler.setLayoutManager(new LinearLayoutManager(this));
        manualRecycler.setAdapter(manualAdapter);
        processor.addListener(readyAdapter);
        processor.addListener(manualAdapter);
        // The ready list stays current until a MANUALLY state switches to the manual list.
        currentRecycler = readyRecycler;
        currentAdapter = readyAdapter;
        repairView.bindView(rootContainer);

        FixClickListener fixClick = new FixClickListener();
        fixClick.activity = this;
        primaryButton.setOnClickListener(fixClick);
        GuideClickListener guideClick = new GuideClickListener();
        guideClick.activity = this;
        secondaryButton.setOnClickListener(guideClick);
        CloseClickListener closeClick = new CloseClickListener();
        closeClick.activity = this;
        findViewById(R.id.onekey_close).setOnClickListener(closeClick);
        AttachListener attach = new AttachListener();
        attach.activity = this;
        rootContainer.addOnAttachStateChangeListener(attach);
        // Sizes the portal to the anchor on every layout pass until removeLayoutListener drops it.
        mContentView.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);

        // The handler runs posts in order, so the listener is registered before the start flow
        // runs, and the view switch comes after both.
        RegisterListenerRunnable register = new RegisterListenerRunnable();
        register.activity = this;
        mHandler.post(register);
        StartFlowRunnable startFlow = new StartFlowRunnable();
        startFlow.activity = this;
        mHandler.post(startFlow);
        if (guideType == 2) {
            SwitchViewsRunnable switchViews = new SwitchViewsRunnable();
            switchViews.activity = this;
            mHandler.post(switchViews);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen re-arms both buttons and hides any floating guide.
        fixClicked = false;
        guideClicked = false;
        GuideViewManager.getInstance().hide();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.info(TAG, "currentstatus = " + processor.getState());
        // Coming back from another screen moves the fixer to its next permission. Once the index
        // reaches the total, the screen closes, and the accessibility state is passed on as the
        // manual flag for the report.
        if (fixProcessor.getCurrentIndex() < fixProcessor.getTotalCount()) {
            fixProcessor.next();
        } else {
            finishModifyAppListActivity(false, RomPermissionChecker.isAccessibilityServiceOn(mContext));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending posts are dropped first, so no delayed step runs after the views below are
        // released.
        mHandler.removeCallbacksAndMessages(null);
        if (processor != null) {
            processor.getState();
        }
        if (processor != null) {
            // Removing the listeners means the state machine no longer calls back into this
            // activity or its views.
            processor.removeListener(this);
            processor.removeListener(repairView);
            processor.removeListener(readyAdapter);
            processor.removeListener(manualAdapter);
        }
        // Clears the delayed scanning steps that startFalling posted on the current list's
        // handler.
        if (currentRecycler != null && currentRecycler.getHandler() != null) {
            currentRecycler.getHandler().removeCallbacksAndMessages(null);
        }
        if (repairView != null) {
            repairView.release();
            repairView = null;
        }
        if (fixProcessor != null) {
            fixProcessor.release();
            fixProcessor = null;
        }

        // If nothing has been reported yet, the code is 1 when every permission is fixed and 2
        // otherwise.
        if (!isReport) {
            if (countUnfixedPermissions() == 0) {
                FixManager.getInstance(OneKeyPermissionActivity.this).report(1);
            } else {
                FixManager.getInstance(OneKeyPermissionActivity.this).report(2);
            }
            isReport = true;
        }

        freeTimeTask();
        unregisterHomeKeyReceiver(this);
    }

    @Override
    public void onBackPressed() {
        // While canAnimate is set, back is ignored if under 15 s have passed since
        // mLastDisplayTime or if the listener isn't registered. Otherwise it ends the repair. In
        // every case that gets past this check, the screen closes and reports as not manual.
        boolean noAnimating = System.currentTimeMillis() - mLastDisplayTime > 15 * 1000;

        if (canAnimate) {
            if (!noAnimating || !listenerRegistered) {
                return;
            }
            finishAllowed = true;
            endRepair(true);
        }
        finishModifyAppListActivity(true, false);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLogger.INSTANCE.log("PermissionTest",
                "permission test OneKeyPermissionActivity onNewIntent 1");
        // Intents that arrive during the scan animation are ignored.
        if (processor.getState() == RepairState.ANALYSING) {
            return;
        }
        // In silent mode, an intent that arrives before finishing is allowed, while accessibility
        // is still off, closes the screen.
        if (!finishAllowed && !RomPermissionChecker.isAccessibilityServiceOn(mContext) && needUi == 0) {
            finish();
        }

        if (processor.getState() == RepairState.MANUALLY) {
            // applyFixResult uses the fixtype extra as a permission type. A value of 1000 during
            // an auto fix also marks every non-manual permission in the map as fixed.
            int result = intent.getIntExtra("fixtype", 0);

            if (fixProcessor.isAutoFix() && result == 1000) {
                // 更新本地结果数据避免重复显示修复后的权限
                for (GuideAction info : FixManager.getInstance(mContext).getPermissions()) {
                    if (!info.isManual()) {
                        // Only types already tracked are updated, so the map never grows here.
                        if (permissionStates.containsKey(info.getType())) {
                            permissionStates.put(info.getType(), true);
                        }
                    }
                }
            }

            handleFixResult(result);
        }
    }

    /**
     * After the result is applied, an animated screen with permissions still open refreshes its
     * list, switches later fixer starts to manual, and relabels the guide button with FixManager's
     * retry text.
     */
    private void handleFixResult(int result) {
        applyFixResult(result);
        if (needUi == 1 && countUnfixedPermissions() > 0) {
            resetCurrentRecycleView();
            userManual = true;
            secondaryButton.setText(FixManager.getInstance(mContext).getRetryText());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the state's ordinal under saved_status, or -1 for a null state.
        RepairState state = processor.getState();
        if (state == null) {
            outState.putInt("saved_status", -1);
        } else {
            outState.putInt("saved_status", state.ordinal());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStateChanged(RepairState newState) {
        // With UI on, MANUALLY, READY and ALLSUCCESS switch the visible list and refresh its rows.
        // MANUALLY also allows finishing and sets canShowErrorHeader, which turns auto mode off
        // for later descriptions.
        if(needUi == 1 &&
                (newState == RepairState.MANUALLY ||
                newState == RepairState.READY ||
                 newState == RepairState.ALLSUCCESS)) {
            updateRepairView(newState);
            resetCurrentRecycleView();
        }

        if (newState == RepairState.MANUALLY) {
            finishAllowed = true;
            canShowErrorHeader = true;
        }
    }

    /**
     * 初始化intent extra数据
     */
    private void readIntentExtra() {
        Intent intent = getIntent();
        // Each field keeps its default when its extra is absent.
        if (intent.hasExtra("guide_type")) {
            guideType = intent.getIntExtra("guide_type", 2);
        }

        if (intent.hasExtra("onekey_need_scan")) {
            needScan = intent.getIntExtra("onekey_need_scan", 0);
        }

        if (intent.hasExtra("onekey_need_ui")) {
            needUi =  intent.getIntExtra("onekey_need_ui", 1);
        }

        if (intent.hasExtra("onekey_function")) {
            functionName =intent.getStringExtra("onekey_function");
        }

        // Guide type 1 starts with canShowErrorHeader set, so isAutoMode is false from the start.
        if (guideType == 1) {
            canShowErrorHeader = true;
        }

        // Fills permissionStates before onCreate builds the fixer whose state provider reads it.
        loadPermissionStates();
    }

    /**
     * 处理门户动画
     */
    final void startPortalAnimation() {
        // Does nothing once onDestroy has released the repair view.
        if (repairView == null) {
            return;
        }
        repairView.startPortalAnimation(new PortalAnimationLayout.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                if (repairView != null) {
                    // The end of the portal animation stops the layout listener.
                    removeLayoutListener();
                }
            }

            @Override
            public void onAnimationStart(long time) {
                if (needUi == 1) {
                    // ANALYSING makes onNewIntent ignore intents until the scan results arrive.
                    markAnalysing();
                }
            }

        }, new ScanCallback() {
            @Override
            public void onFinished() {
                if (repairView != null && needUi == 1) {
                    addScanResults();
                }
            }
        });
    }

    /**
     * 处理结果流程
     */
    final void startResultFlow() {
        // Without a scan, the portal is shown directly.
        if (needScan == 0) {
            portalLayout.setVisibility(View.VISIBLE);
        }

        if (repairView != null && currentAdapter != null) {
            // The count starts as the number of listed permissions.
            repairView.setCount(currentAdapter.getItemCount());
            repairView.showResult();
        }

        removeLayoutListener();
        if (repairView != null) {
            // The scan starts with no delay; when it ends, the results are added and each row
            // starts its own timed animation.
            repairView.startScan(new ScanCallback() {
                @Override
                public void onFinished() {
                    if (repairView != null) {
                        addScanResults();
                    }
                }
            },0);
        }

    }

    /**
     * 去开启无障碍的流程
     */
     final void ensureAccessibilityOpened() {
        // Does nothing when the accessibility service is already on.
        if (!RomPermissionChecker.isAccessibilityServiceOn(mContext)) {
            startAccessibilityFlow();
        }
    }

    /**
     * remove global layout listener
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void removeLayoutListener() {
        // endAnim makes the removal run only once, whether it comes from the portal's end or from
        // the result flow.
        if (endAnim) {
            return;
        }
        endAnim = true;
        // Below Jelly Bean, only the older removeGlobalOnLayoutListener name exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mContentView.getRootView().getViewTreeObserver()
                    .removeOnGlobalLayoutListener(mLayoutListener);
        } else {
            mContentView.getRootView().getViewTreeObserver()
                    .removeGlobalOnLayoutListener(mLayoutListener);
        }
    }

    /**
     * 开启无障碍
     */
    final void onAccessibilityButtonClicked() {
        if (!RomPermissionChecker.isAccessibilityServiceOn(mContext)) {
            startAccessibilityFlow();
        }
    }


    /**
     * remove dismissed item, and change the state if there is no more
     * @param item item to be removed
     */
    private void removeItem(ScanResultItem item) {
        if (repairView != null) {
            // dismissedCount counts removed items. When the last pending item goes, guide type 2
            // moves to READY and every other type to MANUALLY.
            repairView.setDismissedCount(++dismissedCount);
        }
        scanResultItems.remove(item);
        if (scanResultItems.size() <= 0) {
            if (guideType == 2) {
                processor.setState(RepairState.READY);
            } else {
                processor.setState(RepairState.MANUALLY);
            }
        }
    }
    private int dismissedCount;

    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // The content is placed below the anchor, and the portal takes the anchor's size and
            // moves up by half its inner height; an inner height of 301 moves it up 150 px by
            // integer division.
            anchorWidth = mAnchorView.getWidth();
            anchorHeight = mAnchorView.getHeight();
            RelativeLayout.LayoutParams content = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
            content.topMargin = anchorHeight;

            int ih = portalLayout.getInnerHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) portalLayout.getLayoutParams();
            params.width = anchorWidth;
            params.height = anchorHeight;
            portalLayout.setLayoutParams(params);
            portalLayout.setTranslationY(-ih / 2);
        }
    };

    private void markAnalysing() {
        /**
         * 等待扫描结果，等它初始化完成
         */
        processor.setState(RepairState.ANALYSING);
    }

    /**
     * discover results
     */
    private void addScanResults() {
        // Each listed item is queued in scanResultItems and given its own timed animation; the
        // cast expects every item to be a PermissionResultItem.
        for (int i = 0; i < currentAdapter.getItemCount(); i++) {
            scanResultItems.add((PermissionResultItem) currentAdapter.getItem(i));
            startFalling(i);
        }
    }

    /**
     * start falling animation
     * @param position position of data source in adapter
     */
    private void startFalling(final int position) {
        int itemId = currentAdapter.getItem(position).getType();
        // A type counts as safe when checkPermission returns 3, the same test loadPermissionStates
        // uses for granted.
        boolean safe = RomPermissionChecker.checkPermission(mContext.getApplicationContext(), currentAdapter.getItem(position).getType(), 3) == 3;

        String errorDesc;
        // Only guide type 1 describes the real state; other types always get the not-safe
        // description.
        if (guideType == 1) {
            errorDesc = FixManager.getInstance(mContext).getDescription(safe, isAutoMode(), itemId);
        } else {
            errorDesc = FixManager.getInstance(mContext).getDescription(false, isAutoMode(), itemId);
        }

        currentAdapter.setDescription(currentAdapter.getItem(position), errorDesc);

        // Row i starts scanning at i seconds and finishes one second later, so rows run one after
        // another: row 2 scans from 2000 ms to 3000 ms.
        currentRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentAdapter.setScanning(currentAdapter.getItem(position), true);
            }
        }, 1000 * position);

        final boolean finalSafe = safe;
        final String finalErrorDesc = errorDesc;
        currentRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Guide type 1 shows the checked result; other types always show a warning.
                if (guideType == 1) {
                    ScanResultState state;
                    if (finalSafe) {
                        state = ScanResultState.SAFE;
                    } else {
                        state = ScanResultState.WARINING;
                    }
                    currentAdapter.setState(currentAdapter.getItem(position), state, finalErrorDesc);
                } else {
                    currentAdapter.setState(currentAdapter.getItem(position), ScanResultState.WARINING, finalErrorDesc);
                }
                currentAdapter.setScanning(currentAdapter.getItem(position), false);
                // Removing the last pending item moves the state machine on through removeItem.
                removeItem(currentAdapter.getItem(position));
            }
        }, 1000 * (position + 1));
    }

    private int countUnfixedPermissions() {
        // A null map counts as 0 unfixed, which reads as all fixed.
        if (permissionStates == null) {
            return 0;
        }

        int unfixed = 0;
        for (Boolean s : permissionStates.values()) {
            if (!s) {
                unfixed += 1;
            }
        }
        return unfixed;
    }


    /**
     * Implemented by the repairListener field and handed to RepairViewController in setupViews.
     */
    public interface RepairListener {
        /**
         * repair changed listener
         *
         * @param result success or not
         */
        void onRepairChanged(boolean result);
    }

    final void registerAccessibilityListener() {
        // Replaces FixManager's action listener with this screen's listener; this enables the
        // endings triggered by the handler and the back key.
        FixManager.getInstance(mContext).setActionListener(mAccessibilityListener);
        listenerRegistered = true;
    }

    ActionChain.Listener mAccessibilityListener = new ActionChain.Listener() {
        private int lastStep;
        private long actionStartTime;
        private long actionEndTime;

        @Override
        public void onRuleResult(final GuideAction rule, boolean result, int errorCode) {
            // Permission state is re-checked on the handler's thread, so permissionStates is only
            // changed there.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshPermissionState(rule.getType(), false);
                }
            });

            // lastStep keeps the first nonzero error code from results until onStep overwrites it.
            if (lastStep == 0) {
                lastStep = errorCode;
            }
        }

        @Override
        public void onRuleStart(GuideAction rule) {
            // actionStartTime is set only at the first rule; actionEndTime moves at every rule
            // start.
            if (actionStartTime == 0) {
                actionStartTime = System.currentTimeMillis();
            }
            actionEndTime = System.currentTimeMillis();
        }

        @Override
        public void onFinished(final boolean allSuccess) {

            // On the handler's thread, success first brings this activity to the front, and the
            // repair ends 500 ms later.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (allSuccess) {
                        ActivityUtil.bringToFront(
                                mContext.getApplicationContext(), OneKeyPermissionActivity.class, 0);
                    }

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            endRepair(allSuccess);
                        }
                    }, 500);

                }
            });
            // Set right away, not in the posted step, so a later intent no longer closes a silent
            // run.
            finishAllowed = true;
        }

        @Override
        public void onStep(int errorCode) {
            lastStep = errorCode;
        }
    };
    /**
     * Click guards for the two buttons, cleared in onResume.
     */
    boolean guideClicked = false;
    boolean fixClicked = false;

    private void endRepair(boolean result) {
        // Counts unfixed permissions now, before the closing animation, and passes that count
        // through to completeRepair.
        endRepair(result, countUnfixedPermissions());
    }
    private void endRepair(final boolean success, final int fixResultPermissions) {
        animateThenRun(new Runnable() {
            @Override
            public void run() {
                completeRepair(success, fixResultPermissions);
            }
        });
    }

    /** 最后动画播放完成的回调 */
    private void animateThenRun(final Runnable runnable) {
        // Clearing canAnimate and any pending message 0 keeps the handler from starting a second
        // ending.
        canAnimate = false;
        mHandler.removeMessages(0);
        // Draws rootContainer into a bitmap the size of rootLayout and lays it over the screen, so
        // the view swap below stays hidden.
        Bitmap bm = captureView(rootContainer, rootLayout.getWidth(), rootLayout.getHeight());
        final ImageView imageView = new ImageView(this);
        imageView.setImageDrawable(new BitmapDrawable(getResources(), bm));
        rootLayout.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // After one second the container is detached, the cover removed, and the container's first
        // child moved up into rootLayout. Then, with UI on, the given step runs; otherwise the
        // activity closes.
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                if (repairView != null) {
                    repairView.bindView(null);
                }
                rootLayout.removeView(rootContainer);
                removeSnapshotView();
                rootLayout.removeView(imageView);
                View view = rootContainer.getChildAt(0);
                if (view != null) {
                    rootContainer.removeViewAt(0);
                    rootLayout.addView(view, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
                portalLayout.stop();
                if (needUi == 1) {
                    if (runnable != null) {
                        runnable.run();
                    }
                }else {
                    finishActivity();
                }

            }
        };
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 1000);
    }

    private void removeSnapshotView() {
        // If the window manager can't remove the container, it is hidden instead.
        try {
            mWindowManager.removeViewImmediate(rootContainer);
        } catch (Exception e) {
            e.printStackTrace();
            rootContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the view at its current layout into a new ARGB_8888 bitmap of w by h; createBitmap
     * throws unless both are positive.
     */
    public static Bitmap captureView(View view, int w, int h) {
        //根据给定的宽高，来获取View的Bitmap图像
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        return bmp;
    }

    /** 整个流程的最终结果 */
    private void completeRepair(final boolean success, final int fixResultPermissions) {
        // Any unfixed permission left shows the manual state and enables the error header; none
        // left shows full success. REPAIROVER is set either way, even with no repair view.
        if (repairView != null) {
            if (fixResultPermissions > 0) {
                canShowErrorHeader = true;
                repairView.showRepairState(RepairState.MANUALLY);
            } else {
                repairView.showRepairState(RepairState.ALLSUCCESS);
            }
        }
        processor.setState(RepairState.REPAIROVER);
    }

    /** 上报用户结果 */
    private void reportResult(boolean manual) {
        // Codes are 3 for a manual exit with permissions still open, 1 when none remain, and 2
        // otherwise; for example, 2 unfixed with manual false gives 2. Only the first call
        // reports.
        if (!isReport) {
            if (countUnfixedPermissions() > 0 && manual) {
                FixManager.getInstance(OneKeyPermissionActivity.this).report(3);
            } else if (countUnfixedPermissions() == 0) {
                FixManager.getInstance(OneKeyPermissionActivity.this).report(1);
            } else {
                FixManager.getInstance(OneKeyPermissionActivity.this).report(2);
            }
            isReport = true;
        }
    }

    final void finishActivity() {
        reportResult(false);
        finish();
    }

    private void finishModifyAppListActivity(final boolean checkResult, boolean manual) {
        reportResult(manual);
        // Leaves forced fullscreen, then finishes on a handler post 1 ms later.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!checkResult) {
                    finish();
                    return;
                }
                if (countUnfixedPermissions() > 0) {
                    finish();
                    return;
                }
                finish();
            }
        }, 1);
    }

    private void startAccessibilityFlow() {
        launchAccessibilityWithCheck();
    }

    private void createAccessibilityTimeTask() {
        // Each call makes a fresh single-thread scheduler and restarts mCheckCount at 0.
        mScheduledThreadPoolExecutorOfAccessibility = new ScheduledThreadPoolExecutor(1);
        mCheckCount = 0;
        mFreeRunnable = new Runnable() {

            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                DebugLogger.INSTANCE.log("PermissionTest",
                        "permission test AccessibilityFacadeActivity isAccessibilitySettingsOn checking" + startTime);
                // The poll runs on the scheduler's thread, which has no Looper, so one is prepared
                // for FixManager's call.
                if (AccessibilityUtil.isAccessibilityEnabled(mContext)) {
                    DebugLogger.INSTANCE.log("PermissionTest",
                            "permission test AccessibilityFacadeActivity isAccessibilitySettingsOn checking is ok");
                    freeTimeTask();
                    Looper.prepare();
                    FixManager.onAccessibilityEnabled(mContext);
                    // Quit first, so the loop runs what was posted here and returns.
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
                // Polling stops after mMaxCount + 1 checks without success.
                mCheckCount++;
                if(mCheckCount > mMaxCount) {
                    DebugLogger.INSTANCE.log("PermissionTest",
                            "permission test AccessibilityFacadeActivity isAccessibilitySettingsOn checking It is time out now");
                    freeTimeTask();
                }
                long endTime = System.currentTimeMillis();
                DebugLogger.INSTANCE.log("PermissionTest",
                        "permission test AccessibilityFacadeActivity isAccessibilitySettingsOn checking end " + endTime + " and run time ----" + (endTime - startTime));
            }
        };
    }


    private void freeTimeTask() {
        DebugLogger.INSTANCE.log("PermissionTest",
                "permission test AccessibilityFacadeActivity freeTimeTask");
        // With the default policy, shutdown stops further periodic runs; a run already in progress
        // completes.
        if (mScheduledThreadPoolExecutorOfAccessibility != null) {
            mScheduledThreadPoolExecutorOfAccessibility.shutdown();
            mScheduledThreadPoolExecutorOfAccessibility = null;
        }

        if (mFreeRunnable != null) {
            mFreeRunnable = null;
        }
    }

    private void launchAccessibilityWithCheck() {
        try {
            Intent intent = null;
            // Opens either the system accessibility settings or the intent that
            // AccessibilityIntents builds, depending on its check.
            if (AccessibilityIntents.shouldShowAccessibilityGuide()) {
                intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            } else {
                intent = AccessibilityIntents.buildAccessibilityIntent(this);
            }
            // Without the needed overlay permission, the overlay guide opens first and settings
            // follows 200 ms later. Otherwise settings opens at once and a guide follows after 500
            // ms.
            if (needOpenPermission()) {
                openPermissionGuide(null, true);
                final Intent finalIntent = intent;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(finalIntent);
                    }
                }, 200);
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (shouldShowGuideDialog()) {
                            openPermissionGuide(null, true);
                        } else {
                            PermissionGuide mPermissionGuide = new PermissionGuide();
                            mPermissionGuide.show(OneKeyPermissionActivity.this, null);
                        }
                    }
                }, 500);
                startActivity(intent);
            }
            // Polling starts on both paths; an exception anywhere is printed, and polling is then
            // skipped.
            startCheckAccessibilityOpen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean needOpenPermission() {
        // True only on ROMs that need the overlay guide and lack the float permission.
        return RomChecker.isOverlayGuideRequired()
                && !RomPermissionChecker.hasFloatPermission(mContext);
    }

    private boolean shouldShowGuideDialog() {
        // The guide dialog needs a ROM or version that asks for it, or Android N and up, and no
        // overlay permission yet.
        return (RomChecker.isFloatGuideRequired() || RomVersion.isSupported()
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                && !OverlayPermissionUtil.hasOverlayPermission(mContext);
    }

    private void openPermissionGuide(GuideAction req,
                                     boolean mNeedSwitch) {

        // Registers a guide view factory under key 0. It then opens ToastTransparentActivity in a
        // new task with the switch flag, float type 0 and the function name, and turns off the
        // transition animation.
        GuideRegistry.getInstance().register(
                0, new GuideViewBundle(0,
                        new GuideViewFactory(OneKeyPermissionActivity.this, req)));

        Intent i = new Intent(OneKeyPermissionActivity.this,
                ToastTransparentActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("need_switch", mNeedSwitch);
        i.putExtra("float_type", 0);
        i.putExtra("onekey_function", functionName);
        startActivity(i);
        overridePendingTransition(0, 0);
    }

    private void startCheckAccessibilityOpen() {
        DebugLogger.INSTANCE.log("PermissionTest",
                "permission test AccessibilityFacadeActivity startCheckAccessibilityOpen");
        // Stops any earlier poll first so that only one scheduler runs; checks begin at once and
        // repeat every mCheckIntervalInMillis.
        freeTimeTask();
        createAccessibilityTimeTask();
        mScheduledThreadPoolExecutorOfAccessibility.scheduleAtFixedRate(mFreeRunnable, 0,
                mCheckIntervalInMillis, TimeUnit.MILLISECONDS);

    }


    public void registerHomeKeyReceiver(Context context) {
        // Listens for screen on and off, unlock, and system dialogs closing; failures are printed
        // and ignored.
        try {
            IntentFilter homeFilter = new IntentFilter();
            homeFilter.addAction(Intent.ACTION_SCREEN_ON);
            homeFilter.addAction(Intent.ACTION_SCREEN_OFF);
            homeFilter.addAction(Intent.ACTION_USER_PRESENT);
            homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(mHomeKeyReceiver, homeFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterHomeKeyReceiver(Context context) {
        // Unregistering a receiver that isn't registered throws, which is caught and printed here.
        try {
            context.unregisterReceiver(mHomeKeyReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新权限状态
     */
    private void loadPermissionStates() {
        // The map is reused if present; each permission's entry is overwritten with whether its
        // check returns 3, so a repeated type keeps the last result.
        if (permissionStates == null) {
            permissionStates = new HashMap<Integer, Boolean>();
        }

        for (GuideAction info : FixManager.getInstance(mContext).getPermissions()) {
            permissionStates.put(info.getType(), RomPermissionChecker.checkPermission(mContext,
                    info.getType(), 3) == 3);
        }
    }

    /**
     * 应用修复结果
     */
    private void applyFixResult(int finishType) {
        // Rechecks only the given type, then sets ALLSUCCESS or MANUALLY from the whole map.
        refreshPermissionState(finishType, true);

        if (countUnfixedPermissions() == 0) {
            processor.setState(RepairState.ALLSUCCESS);
        } else {
            processor.setState(RepairState.MANUALLY);
        }
    }

    private void refreshPermissionState(int type, boolean force) {
        // Types not loaded by loadPermissionStates are ignored; otherwise the live check replaces
        // the stored value.
        if(!permissionStates.containsKey(type)) {
            return;
        }
        boolean result = RomPermissionChecker.checkPermission(mContext, type, 3) == 3;
        permissionStates.put(type, result);
    }

    /** 当前界面recycle中的权限结果重置为最新*/
    private void resetCurrentRecycleView() {
        // In auto mode every row shows the overall result, which is safe only when nothing is
        // unfixed.
        boolean result = countUnfixedPermissions() == 0;

        for (int i = 0; i < currentAdapter.getItemCount(); i++) {
            ScanResultItem item = currentAdapter
                    .getItem(i);
            int position = item.getType();
            String errDesc;
            boolean safe;
            if (isAutoMode()) {
                safe = result;
                errDesc = FixManager.getInstance(mContext).getDescription(safe,
                        isAutoMode(), position);
            } else {
                // In manual mode each row uses its own stored state; a missing entry shows a
                // warning and keeps the old description.
                if (permissionStates == null || permissionStates.get(position) == null
                        || item == null) {
                     safe = false;
                    errDesc = item == null ? "" : item.getDescription();
                } else {
                    if (permissionStates.get(position) == null) {
                        safe = false;
                    } else {
                        safe = permissionStates
                                .get(position);
                    }
                    errDesc = FixManager.getInstance(mContext).getDescription(safe,
                            isAutoMode(), position);
                }
            }
            // Description and state are set together, so the row's text and its icon state always
            // match.
            currentAdapter.setDescription(item,
                    errDesc);
            currentAdapter
                    .setState(item,
                            safe ? ScanResultState.SAFE
                                    : ScanResultState.WARINING,
                            errDesc);
        }
    }

    private boolean isAutoMode() {
        countUnfixedPermissions();
        // 若此时不需要展开手动引导流程，则认为是自动流程
        return !canShowErrorHeader;
    }

    private void updateRepairView(RepairState state) {
        // A repeated state is skipped. ALLSUCCESS records the state but leaves the current list as
        // it is.
        if (resultState == state) return;

        resultState = state;
        if (resultState == RepairState.MANUALLY) {
            readyRecycler.setVisibility(View.GONE);
            manualRecycler.setVisibility(View.VISIBLE);
            currentRecycler = manualRecycler;
            currentAdapter = manualAdapter;
        } else if (resultState == RepairState.READY) {
            readyRecycler.setVisibility(View.VISIBLE);
            manualRecycler.setVisibility(View.GONE);
            currentRecycler = readyRecycler;
            currentAdapter = readyAdapter;
        }
    }

    /**
     * The fix and guide buttons, also used by the click listeners and SwitchViewsRunnable.
     */
    Button primaryButton;
    Button secondaryButton;

}
