package com.yy.permission.sdk.model.guide;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取权限必需的action操作
 */

public class GuideAction implements Cloneable {
    /**
     * 操作名称
     */
    private String name;
    /**
     * 操作action的意图
     */
    private IntentBuilder intent;
    /**
     * 权限操作步骤
     */
    private List<RuleStep> steps;
    /**
     * 权限类型
     */
    private int type;
    /**
     * 优先级
     */
    private int priority;

    /**
     * Defaults to true unless set otherwise.
     */
    private boolean checkable = true;

    private int guideType;

    private List<String> guideTexts;

    private String guidePermission;

    /**
     * @return the name
     * @see #name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     * @see #name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the intent
     * @see #intent
     */
    public IntentBuilder getIntent() {
        // Returns a copy, so edits to it do not reach this action. Null when no intent was set.
        if (intent == null) {
            return null;
        }
        return (IntentBuilder) intent.clone();
    }

    /**
     * @param intent the intent to set
     * @see #intent
     */
    public void setIntent(IntentBuilder intent) {
        if (intent != null) {
            this.intent = (IntentBuilder) intent.clone();
        }
    }

    /**
     * @return the steps
     * @see #steps
     */
    public List<RuleStep> getSteps() {
        // Returns a new list of cloned steps with null entries dropped, so it can be shorter than
        // the list that was set. Returns null when no steps were set.
        if (steps == null) {
            return null;
        }
        List<RuleStep> ret = new ArrayList<>();
        for (RuleStep step : steps) {
            if (step == null) {
                continue;
            }
            ret.add((RuleStep) step.clone());
        }
        return ret;
    }

    /**
     * @param steps the steps to set
     * @see #steps
     */
    public void setSteps(List<RuleStep> steps) {
        // A null list keeps the current steps. Each step is cloned and null entries are dropped,
        // so later changes to the caller's list or steps do not show here.
        if (steps != null) {
            this.steps = new ArrayList<>();
            for (RuleStep step : steps) {
                if (step == null) {
                    continue;
                }
                this.steps.add((RuleStep) step.clone());
            }
        }
    }

    /**
     * @return the type
     * @see #type
     */
    public int getType() {
        return type;
    }

    /**
     * @param type the type to set
     * @see #type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @param priority the priority to set
     * @see #priority
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /**
     * A rule that is not checkable cannot be fixed automatically and is left to the user.
     */
    public boolean isManual() {
        return !checkable;
    }

    public int getGuideType() {
        return guideType;
    }

    public void setGuideType(int guideType) {
        this.guideType = guideType;
    }

    /**
     * The list is returned and stored as is, and clones of this action share it too.
     */
    public List<String> getGuideTexts() {
        return guideTexts;
    }

    public void setGuideTexts(List<String> guideTexts) {
        this.guideTexts = guideTexts;
    }

    public void setGuidePermission(String guidePermission) {
        this.guidePermission = guidePermission;
    }

    @Override
    public Object clone() {
        try {
            // The shallow copy shares guideTexts with this action. The intent and steps are
            // replaced with copies below.
            GuideAction ret = (GuideAction) super.clone();
            if (intent != null) {
                ret.setIntent((IntentBuilder) intent.clone());
            }
            if (steps != null) {
                List<RuleStep> ruleStepList = new ArrayList<>();
                for (RuleStep step : steps) {
                    if (step == null) {
                        continue;
                    }
                    ruleStepList.add((RuleStep) step.clone());
                }
                ret.setSteps(ruleStepList);
            }
            return ret;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 启动请求权限的intent动作操作
     *
     * @param context 上下文对象
     * @return 执行是否成功
     */
    public boolean launch(Context context) {
        boolean isSuccess = true;
        try {
            // getIntent returns a copy, so the stored builder stays unchanged. A null intent or a
            // failed start, such as no matching activity, lands in the catch and gives false.
            context.startActivity(getIntent().createIntent());

        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }
}
