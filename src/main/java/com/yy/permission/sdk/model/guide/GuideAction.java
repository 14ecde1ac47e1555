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
     * 请求码
     */
    private int requestCode;
    /**
     * 返回码
     */
    private int resultCode;

    /**
     * Defaults to true unless set otherwise.
     */
    private boolean required = true;

    private int flags;

    private List<String> permissions;

    private String message;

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
     * @return the requestCode
     * @see #requestCode
     */
    public int getRequestCode() {
        return requestCode;
    }

    /**
     * @param requestCode the requestCode to set
     * @see #requestCode
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * @param resultCode the resultCode to set
     * @see #resultCode
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * A rule that is not checkable cannot be fixed automatically and is left to the user.
     */
    public boolean isManual() {
        return !required;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * The list is returned and stored as is, and clones of this action share it too.
     */
    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public Object clone() {
        try {
            // The shallow copy shares permissions with this action. The intent and steps are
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
