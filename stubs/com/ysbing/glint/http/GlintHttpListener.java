// Stand-in for Glint's GlintHttpListener: the callback that receives a successful response body.
package com.ysbing.glint.http;

public abstract class GlintHttpListener<T> {
    public void onSuccess(T result) throws Throwable {
    }
}
