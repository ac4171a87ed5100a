// Stand-in for com.yanzhenjie:permission (see AndPermission): explains a request before it is made.
package com.yanzhenjie.permission;

public interface RationaleListener {

    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
