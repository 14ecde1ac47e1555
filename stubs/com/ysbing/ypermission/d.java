/*
 * Stand-in for the YPermission runtime-permission library, under the names the app calls: d.a(activity,
 * permissions, callback) asks Android for the permissions that are not yet granted, through a fragment without a
 * view, and calls back c.a() when all are granted, else c.a(list of the denied ones).
 */
package com.ysbing.ypermission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class d {
    private static final String TAG = "ypermission";

    private d() {
    }

    public static void a(FragmentActivity activity, String[] permissions, c callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.a();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        Bundle args = new Bundle();
        args.putStringArray("permissions", missing.toArray(new String[0]));
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
    }

    /** A permission that was denied. */
    public static class a {
        public final String name;

        public a(String name) {
            this.name = name;
        }
    }

    /** The answer to a request. */
    public abstract static class c {
        public abstract void a();

        public void a(List<a> noPermissionsList) {
        }
    }

    public static class RequestFragment extends Fragment {
        c callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(getArguments().getStringArray("permissions"), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<a> denied = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(new a(permissions[i]));
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) {
                return;
            }
            if (denied.isEmpty()) {
                callback.a();
            } else {
                callback.a(denied);
            }
        }
    }
}
