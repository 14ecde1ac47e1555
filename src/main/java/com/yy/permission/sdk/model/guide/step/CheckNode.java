/*
 * Describes the node whose checked state decides whether a step is already done. ActionExecutor
 * climbs parentDepth levels from the found node, takes the child at childIndex, and compares
 * isChecked with correctStatus.
 */
package com.yy.permission.sdk.model.guide.step;

/**
 * Holds only Strings and primitives, so clone gives a copy with no shared mutable state.
 */
public class CheckNode implements Cloneable {

    private String className;
    private boolean correctStatus;
    /**
     * 0 means the found node itself is checked and childIndex is ignored.
     */
    private int parentDepth;
    private String correctText;
    /**
     * Zero-based index among the ancestor's children; an out-of-range index leaves the ancestor
     * itself as the target.
     */
    private int childIndex;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public boolean isCorrectStatus() {
        return correctStatus;
    }

    public void setCorrectStatus(boolean correctStatus) {
        this.correctStatus = correctStatus;
    }

    public int getParentDepth() {
        return parentDepth;
    }

    public void setParentDepth(int parentDepth) {
        this.parentDepth = parentDepth;
    }

    public String getCorrectText() {
        return correctText;
    }

    public void setCorrectText(String correctText) {
        this.correctText = correctText;
    }

    public int getChildIndex() {
        return childIndex;
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reached, since the class implements Cloneable. The fallback returns this object,
            // not a copy.
            e.printStackTrace();
        }
        return this;
    }
}
