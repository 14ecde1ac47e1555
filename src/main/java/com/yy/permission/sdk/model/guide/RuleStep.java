package com.yy.permission.sdk.model.guide;

import com.yy.permission.sdk.model.guide.step.CheckNode;
import com.yy.permission.sdk.model.guide.step.IdentifyNode;
import com.yy.permission.sdk.model.guide.step.LocateNode;
import com.yy.permission.sdk.model.guide.step.OperationNode;
import com.yy.permission.sdk.model.guide.step.ScrollNode;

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
     * 是否等待窗口
     */
    private boolean waitWindow;
    /**
     * 步骤前的等待时长
     */
    private int delay;
    /**
     * 定位节点配置
     */
    private LocateNode locateNode;
    /**
     * 滚动节点配置
     */
    private ScrollNode scrollNode;
    /**
     * 检查节点配置
     */
    private CheckNode checkNode;
    /**
     * 操作节点配置
     */
    private OperationNode operationNode;
    /**
     * 识别节点配置
     */
    private IdentifyNode identifyNode;
    /**
     * 最后是否不需要返回
     */
    private boolean skipBack;

    /**
     * @param label 操作名称
     * @see #label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @return 是否等待窗口
     * @see #waitWindow
     */
    public boolean isWaitWindow() {
        return waitWindow;
    }

    /**
     * @see #waitWindow
     */
    public void setWaitWindow(boolean waitWindow) {
        this.waitWindow = waitWindow;
    }

    /**
     * @param delay 步骤前的等待时长
     * @see #delay
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getDelay() {
        return delay;
    }

    /**
     * 定位节点配置
     *
     * @return the locateNode
     */
    public LocateNode getLocateNode() {
        // Returns a copy, so changing the returned node does not change this step. A null node
        // stays null.
        if (locateNode == null) {
            return null;
        }
        return (LocateNode) locateNode.clone();
    }

    /**
     * 定位节点配置
     *
     * @see LocateNode
     */
    public void setLocateNode(LocateNode locateNode) {
        // A null argument is ignored and the current node is kept. Otherwise the step keeps its
        // own copy, so later changes to the caller's object do not reach it.
        if (locateNode != null) {
            this.locateNode = (LocateNode) locateNode.clone();
        }
    }

    /**
     * @see #scrollNode
     */
    public ScrollNode getScrollNode() {
        // The other node accessors follow the same rule as the locate node:
        // copies go in and out, and null is ignored on set.
        if (scrollNode == null) {
            return null;
        }
        return (ScrollNode) scrollNode.clone();
    }

    /**
     * @see #scrollNode
     */
    public void setScrollNode(ScrollNode scrollNode) {
        if (scrollNode != null) {
            this.scrollNode = (ScrollNode) scrollNode.clone();
        }
    }

    /**
     * @see #checkNode
     */
    public CheckNode getCheckNode() {
        if (checkNode == null) {
            return null;
        }
        return (CheckNode) checkNode.clone();
    }

    /**
     * @see #checkNode
     */
    public void setCheckNode(CheckNode checkNode) {
        if (checkNode != null) {
            this.checkNode = (CheckNode) checkNode.clone();
        }
    }

    /**
     * @see #operationNode
     */
    public OperationNode getOperationNode() {
        if (operationNode == null) {
            return null;
        }
        return (OperationNode) operationNode.clone();
    }

    /**
     * @see #operationNode
     */
    public void setOperationNode(OperationNode operationNode) {
        if (operationNode != null) {
            this.operationNode = (OperationNode) operationNode.clone();
        }
    }

    /**
     * @see #identifyNode
     */
    public IdentifyNode getIdentifyNode() {
        if (identifyNode == null) {
            return null;
        }
        return (IdentifyNode) identifyNode.clone();
    }

    /**
     * @see #identifyNode
     */
    public void setIdentifyNode(IdentifyNode identifyNode) {
        if (identifyNode != null) {
            this.identifyNode = (IdentifyNode) identifyNode.clone();
        }
    }

    /**
     * @see #skipBack
     */
    public void setSkipBack(boolean skipBack) {
        this.skipBack = skipBack;
    }

    public boolean isSkipBack() {
        return skipBack;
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
            // super.clone copies index, label, waitWindow, delay and skipBack, but shares the nested
            // objects. Each shared object is then replaced with a copy, so the clone and this step
            // can change independently.
            RuleStep ret = (RuleStep) super.clone();
            if (checkNode != null) {
                ret.setCheckNode((CheckNode) checkNode.clone());
            }
            if (identifyNode != null) {
                ret.setIdentifyNode((IdentifyNode) identifyNode.clone());
            }
            if (locateNode != null) {
                ret.setLocateNode((LocateNode) locateNode.clone());
            }
            if (operationNode != null) {
                ret.setOperationNode((OperationNode) operationNode.clone());
            }
            if (scrollNode != null) {
                ret.setScrollNode((ScrollNode) scrollNode.clone());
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
