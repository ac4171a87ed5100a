// Stand-in for the 1.0 API of com.yanzhenjie:recyclerview-swipe (only 1.1.4 is served).
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {
    /** direction is -1 for the right-hand menu, the only one shown here. */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
