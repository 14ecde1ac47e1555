/*
 * Carries a scene ID and an optional list of guide actions as a Parcelable. Only the scene ID is
 * written to and read from the parcel. When the object is actually parceled, the receiving copy
 * therefore has a null rule list.
 */
package com.yy.permission.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.permission.sdk.model.guide.GuideAction;

import java.util.List;

/**
 * The parameters passed along with a request to start the internal settings
 */

public class SceneParams implements Parcelable {

    private int mScene;
    private List<GuideAction> mRequestPermissionRuleList;

    public SceneParams() {
        mRequestPermissionRuleList = null;
    }

    public int getScene() {
        return mScene;
    }

    public void setScene(int scene) {
        this.mScene = scene;
    }

    public List<GuideAction> getRequestPermissionRuleList() {
        return mRequestPermissionRuleList;
    }

    public void setRequestPermissionRuleList(List<GuideAction> mRequestPermissionRuleList) {
        this.mRequestPermissionRuleList = mRequestPermissionRuleList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here must match the reads in createFromParcel; each side handles a
        // single int.
        dest.writeInt(mScene);
    }

    public static final Parcelable.Creator<SceneParams> CREATOR = new Parcelable.Creator<SceneParams>() {

        @Override
        public SceneParams createFromParcel(Parcel source) {
            SceneParams data = new SceneParams();
            data.setScene(source.readInt());
            return data;
        }

        @Override
        public SceneParams[] newArray(int size) {
            return null;
        }
    };
}
