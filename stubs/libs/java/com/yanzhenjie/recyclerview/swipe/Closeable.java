// Stand-in for the 1.0 API of com.yanzhenjie:recyclerview-swipe (only 1.1.4 is served): closes an
// open swipe menu.
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {
    void smoothCloseMenu();
}
