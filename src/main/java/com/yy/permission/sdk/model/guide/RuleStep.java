package com.yy.permission.sdk.model.guide;

import com.yy.permission.sdk.model.guide.step.Badge;
import com.yy.permission.sdk.model.guide.step.Config;
import com.yy.permission.sdk.model.guide.step.Hint;
import com.yy.permission.sdk.model.guide.step.OperationNode;
import com.yy.permission.sdk.model.guide.step.Options;

/**
 * 规则步骤配置
 */

public class RuleStep implements Cloneable {
    /**
     * 排序编号
     */
    private int index;
    /**
     * 操作名称
     */
    private String label;
    /**
     * 默认启用步骤
     */
    private boolean enabled;
    /**
     * 默认启用步骤延时时长
     */
    private int delay;
    /**
     * 步骤提示配置
     */
    private Hint hint;
    /**
     * 为步骤指定的Badge配置
     */
    private Badge badge;
    /**
     * 步骤可用设置配置
     */
    private Config config;
    /**
     * 步骤Tooltip配置
     */
    private OperationNode tooltip;
    /**
     * 选项配置规则
     */
    private Options options;
    /**
     * 是否可跳过
     */
    private boolean skippable;

    /**
     * @param label 操作名称
     * @see #label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @return 默认启用步骤
     * @see #enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @see #enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @param delay 默认启用步骤延时时长
     * @see #delay
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getDelay() {
        return delay;
    }

    /**
     * 步骤提示配置
     *
     * @return the hint
     */
    public Hint getHint() {
        // Returns a copy, so changing the returned hint does not change this step. A null hint
        // stays null.
        if (hint == null) {
            return null;
        }
        return (Hint) hint.clone();
    }

    /**
     * 步骤提示配置
     *
     * @see Hint
     */
    public void setHint(Hint hint) {
        // A null argument is ignored and the current hint is kept. Otherwise the step keeps its
        // own copy, so later changes to the caller's object do not reach it.
        if (hint != null) {
            this.hint = (Hint) hint.clone();
        }
    }

    /**
     * @see #badge
     */
    public Badge getBadge() {
        // The badge, config, tooltip and options accessors follow the same rule as the hint:
        // copies go in and out, and null is ignored on set.
        if (badge == null) {
            return null;
        }
        return (Badge) badge.clone();
    }

    /**
     * @see #badge
     */
    public void setBadge(Badge badge) {
        if (badge != null) {
            this.badge = (Badge) badge.clone();
        }
    }

    /**
     * @see #config
     */
    public Config getConfig() {
        if (config == null) {
            return null;
        }
        return (Config) config.clone();
    }

    /**
     * @see #config
     */
    public void setConfig(Config config) {
        if (config != null) {
            this.config = (Config) config.clone();
        }
    }

    /**
     * @see #tooltip
     */
    public OperationNode getTooltip() {
        if (tooltip == null) {
            return null;
        }
        return (OperationNode) tooltip.clone();
    }

    /**
     * @see #tooltip
     */
    public void setTooltip(OperationNode tooltip) {
        if (tooltip != null) {
            this.tooltip = (OperationNode) tooltip.clone();
        }
    }

    /**
     * @see #options
     */
    public Options getOptions() {
        if (options == null) {
            return null;
        }
        return (Options) options.clone();
    }

    /**
     * @see #options
     */
    public void setOptions(Options options) {
        if (options != null) {
            this.options = (Options) options.clone();
        }
    }

    /**
     * @see #skippable
     */
    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    public boolean isSkippable() {
        return skippable;
    }

    /**
     * @see #index
     */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public Object clone() {
        try {
            // super.clone copies index, label, enabled, delay and skippable, but shares the nested
            // objects. Each shared object is then replaced with a copy, so the clone and this step
            // can change independently.
            RuleStep ret = (RuleStep) super.clone();
            if (config != null) {
                ret.setConfig((Config) config.clone());
            }
            if (options != null) {
                ret.setOptions((Options) options.clone());
            }
            if (hint != null) {
                ret.setHint((Hint) hint.clone());
            }
            if (tooltip != null) {
                ret.setTooltip((OperationNode) tooltip.clone());
            }
            if (badge != null) {
                ret.setBadge((Badge) badge.clone());
            }
            return ret;
        } catch (CloneNotSupportedException e) {
            // Not reached, since the class implements Cloneable. The fallback returns this object
            // itself, not a copy.
            e.printStackTrace();
        }
        return this;
    }
}
