/*
 * Step data. allowSkip, when true, lets ActionExecutor go on to the next step without acting if
 * the step's node cannot be found. findTexts holds a list of texts.
 */
package com.yy.permission.sdk.model.guide.step;

import java.util.List;

public class IdentifyNode implements Cloneable {

    private List<String> findTexts;

    /**
     * Defaults to false, so a step without this flag fails the run when its node is missing.
     */
    private boolean allowSkip;

    public List<String> getFindTexts() {
        return findTexts;
    }

    public void setFindTexts(List<String> findTexts) {
        this.findTexts = findTexts;
    }

    public boolean isAllowSkip() {
        return allowSkip;
    }

    public void setAllowSkip(boolean allowSkip) {
        this.allowSkip = allowSkip;
    }

    @Override
    public Object clone() {
        try {
            // The texts list is shared between the clone and this object, so changing its contents
            // shows in both.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return this;
    }
}
