/*
 * Base for a game's settings overlay. Subclasses fill tabList with tab buttons and their pages,
 * changeTabUI switches between them, and show makes the floating window take touches. The close
 * and skin callbacks start null and are held as Kotlin Function0/Function1 values, which Kotlin
 * lambdas fit directly. Whoever invokes a callback must check it for null first. onCheckboxChanged
 * is abstract and receives the isSkinOpen flag.
 */
package com.fb.gameassist.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.fb.gameassist.model.SkinItem;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The settings panel of a game's assist: tabs, each with its page, a close button and the skin
 * callbacks. Its callbacks are set by the assist and read by the panel, so they are plain Java
 * properties.
 */
public abstract class BaseSettingView extends BaseFloatingView {

    protected final String packageName;
    /** Each tab button with the page it shows. */
    protected final Map<Button, View> tabList = new LinkedHashMap<>();

    private Function0<Unit> closeBtnClickAction;
    private Function1<? super Boolean, Unit> skinSwitchChangedCallback;
    private Function1<? super SkinItem, Unit> onSkinSelect;

    public BaseSettingView(Context context, String packageName) {
        super(context);
        this.packageName = packageName;
    }

    /** Selects the given tab and shows its page alone. */
    public void changeTabUI(View tab) {
        for (Map.Entry<Button, View> entry : tabList.entrySet()) {
            // Compared by reference: a view that is not one of the keys deselects every tab and
            // hides every page.
            boolean selected = entry.getKey() == tab;
            entry.getKey().setSelected(selected);
            entry.getValue().setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }

    public abstract void onCheckboxChanged(boolean isSkinOpen);

    public void onResume() {
    }

    @Override
    public void show() {
        super.show();
        // Every show leaves the panel accepting touches, whatever touch state the base view had
        // before.
        setFloatingViewTouchable(true);
    }

    /**
     * Null until setCloseBtnClickAction is called; callers must check before invoking it.
     */
    public Function0<Unit> getCloseBtnClickAction() {
        return closeBtnClickAction;
    }

    public void setCloseBtnClickAction(Function0<Unit> action) {
        closeBtnClickAction = action;
    }

    public Function1<? super Boolean, Unit> getSkinSwitchChangedCallback() {
        return skinSwitchChangedCallback;
    }

    public void setSkinSwitchChangedCallback(Function1<? super Boolean, Unit> callback) {
        skinSwitchChangedCallback = callback;
    }

    public Function1<? super SkinItem, Unit> getOnSkinSelect() {
        return onSkinSelect;
    }

    public void setOnSkinSelect(Function1<? super SkinItem, Unit> callback) {
        onSkinSelect = callback;
    }
}
