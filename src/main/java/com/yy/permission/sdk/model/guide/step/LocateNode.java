/*
 * ActionExecutor searches the active window for each text in list order and acts on the first
 * match; a null list means the step finds nothing.
 */
package com.yy.permission.sdk.model.guide.step;

import java.util.List;

/**
 * A step's locate node: the texts that find the node to operate on.
 */
public class LocateNode implements Cloneable {

    private List<String> texts;

    public List<String> getTexts() {
        return texts;
    }

    public void setTexts(List<String> texts) {
        this.texts = texts;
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
