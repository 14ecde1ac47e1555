package com.yy.permission.sdk.model.guide.step;

/**
 * Holds only Strings and primitives, so clone gives a copy with no shared mutable state.
 */
public class Config implements Cloneable {

    private String name;
    private boolean visible;
    private int priority;
    private String description;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public Object clone() {
        try {
            Config ret = (Config) super.clone();
            return ret;
        } catch (CloneNotSupportedException e) {
            // Not reached, since the class implements Cloneable. The fallback returns this object,
            // not a copy.
            e.printStackTrace();
        }
        return this;
    }
}
