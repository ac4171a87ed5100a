// Stand-in for com.aspsine:swipetoloadlayout (not served by any registry): a refresh header.
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
