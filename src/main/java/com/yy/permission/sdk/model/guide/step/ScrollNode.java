/*
 * A null class name lets ActionExecutor scroll the first scrollable node it meets; a step with no
 * scroll node never scrolls.
 */
package com.yy.permission.sdk.model.guide.step;

/**
 * A step's scroll node: the class name of the container to scroll while looking for the target.
 */
public class ScrollNode implements Cloneable {

    private String className;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return this;
    }
}
