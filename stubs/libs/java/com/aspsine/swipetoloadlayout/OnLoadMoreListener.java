// Stand-in for com.aspsine:swipetoloadlayout (not served by any registry): load-more callback.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
