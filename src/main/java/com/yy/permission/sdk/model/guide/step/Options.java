package com.yy.permission.sdk.model.guide.step;

import java.util.List;

public class Options implements Cloneable {

    private List<String> keys;

    private boolean multiple;

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    @Override
    public Object clone() {
        try {
            // The keys list is shared between the clone and this object, so changing its contents
            // shows in both.
            Options ret = (Options) super.clone();
            return ret;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return this;
    }
}
