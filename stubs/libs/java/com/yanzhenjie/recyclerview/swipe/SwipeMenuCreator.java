// Stand-in for the 1.0 API of com.yanzhenjie:recyclerview-swipe (only 1.1.4 is served).
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
