/*
 * ActionExecutor treats a null behavior like "click"; any other value makes the step leave the
 * node alone.
 */
package com.yy.permission.sdk.model.guide.step;

/**
 * A step's operation node: the behavior to perform on the located node, such as "click".
 */
public class OperationNode implements Cloneable {

    private String behavior;

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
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
