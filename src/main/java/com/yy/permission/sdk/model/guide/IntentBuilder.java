/*
 * Describes an Android intent as plain strings and builds an Intent from them on demand: the
 * action, an optional explicit component, the target package, an optional data URI and at most one
 * string extra written as key=value. Callers set the strings and then call createIntent, which
 * applies the extra last.
 */
package com.yy.permission.sdk.model.guide;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

/**
 * action操作意图
 */

public class IntentBuilder implements Cloneable {
    /**
     * 描述
     */
    private String description;
    /**
     * 包名
     */
    private String packageName;
    /**
     * 类名
     */
    private String className;
    /**
     * intent的action信息
     */
    private String intentAction;
    /**
     * 参数，格式为key=value
     */
    private String extra;
    /**
     * intent的data uri
     */
    private String data;

    /**
     * @see #description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @see #packageName
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * @see #className
     */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * @see #intentAction
     */
    public void setIntentAction(String intentAction) {
        this.intentAction = intentAction;
    }

    /**
     * @see #extra
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * 构造intent
     *
     * @return intent实例
     */
    public Intent createIntent() {
        Intent intent = new Intent(intentAction);
        if (className != null) {
            // 表示显式
            intent.setComponent(new ComponentName(packageName, className));
        }
        // Runs even when no component was set, so an implicit intent is still limited to
        // packageName whenever that is non-null.
        intent.setPackage(packageName);
        if (data != null) {
            intent.setData(Uri.parse(data));
        }
        applyExtra(intent);
        return intent;
    }

    /**
     * 拼接intent extra内容
     *
     * @param intent 对应的intent
     */
    public void applyExtra(Intent intent) {
        // Nothing is added when the extra is empty or when either side of the split is empty, as
        // in "=on" or "mode=".
        if (extra == null || extra.isEmpty()) {
            return;
        }
        String key = extraKey();
        String value = extraValue();
        if (key.isEmpty() || value.isEmpty()) {
            return;
        }
        intent.putExtra(key, value);
    }

    /**
     * 获取key
     *
     * @return key
     */
    private String extraKey() {
        String key = "";
        try {
            // Cuts at the first "=": for "a=b=c" the key is "a". With no "=", indexOf returns -1,
            // substring throws, and the key stays empty, so applyExtra adds nothing.
            key = extra.substring(0, extra.indexOf("="));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * 获取value
     *
     * @return value
     */
    private String extraValue() {
        String value = "";
        try {
            // Takes everything after the first "=", so "a=b=c" gives "b=c". With no "=" the start
            // index is 0 and the whole string comes back, but the empty key has already blocked
            // it.
            value = extra.substring(extra.indexOf("=") + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public Object clone() {
        try {
            // A shallow copy is complete here because every field is an immutable String.
            IntentBuilder ret = (IntentBuilder) super.clone();
            return ret;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return this;
    }
}
