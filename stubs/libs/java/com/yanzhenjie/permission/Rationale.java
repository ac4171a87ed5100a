// Stand-in for com.yanzhenjie:permission (see AndPermission): the choice after a rationale.
package com.yanzhenjie.permission;

public interface Rationale {

    void resume();

    void cancel();
}
