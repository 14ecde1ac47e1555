package com.yy.permission.sdk.action;

/**
 * Callback for listening to the progress and result of an ActionExecutor's execution
 */
public interface ActionCallback {

    /**
     * Called with each step index as the executor advances through a rule.
     */
    void onProgress(int stepIndex);

    /**
     * Called when the execution of the action completes
     * @param returnCode the result code of the execution
     */
    void onComplete(int returnCode);
}
