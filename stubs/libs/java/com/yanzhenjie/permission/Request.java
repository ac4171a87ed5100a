// Stand-in for com.yanzhenjie:permission's request (see AndPermission): permissions already held
// go straight to @PermissionYes; otherwise the rationale listener may explain first, then Android
// is asked and the activity forwards the result to AndPermission.onRequestPermissionsResult.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Request implements Rationale {

    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];
    private RationaleListener rationaleListener;
    private String[] denied;

    Request(Activity activity) {
        this.activity = activity;
    }

    public Request requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Request permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Request rationale(RationaleListener listener) {
        this.rationaleListener = listener;
        return this;
    }

    public void send() {
        List<String> missing = new ArrayList<>();
        boolean explain = false;
        for (String permission : permissions) {
            if (!AndPermission.hasPermission(activity, permission)) {
                missing.add(permission);
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        denied = missing.toArray(new String[0]);
        if (missing.isEmpty()) {
            AndPermission.call(activity, PermissionYes.class, requestCode, Arrays.asList(permissions));
        } else if (explain && rationaleListener != null) {
            rationaleListener.showRequestPermissionRationale(requestCode, this);
        } else {
            resume();
        }
    }

    @Override
    public void resume() {
        ActivityCompat.requestPermissions(activity, denied, requestCode);
    }

    @Override
    public void cancel() {
        AndPermission.call(activity, PermissionNo.class, requestCode, Arrays.asList(denied));
    }
}
