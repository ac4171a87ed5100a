/*
 * Text header for SwipeToLoadLayout whose words follow the pull: the pull text while the drag is
 * short, the release text once it passes the header's height, and the running text during a
 * refresh. The dragging flag is set in onPrepare and cleared on release or completion, so text
 * changes in onMove happen only during the user's own drag. Only onPrepare and onReset are passed
 * on to the listener, which may be null.
 */
package com.weltevia.reader.view.swipetoloadlayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.weltevia.reader.R;
import com.weltevia.reader.ui.listener.OnTwitterRefreshHeaderListener;

/**
 * Pull-to-refresh header of the home page: tells the state of the pull in words and passes the
 * start and end of a pull (prepare, reset) on to its listener.
 */
public class TwitterRefreshHeaderView extends TextView implements SwipeRefreshTrigger, SwipeTrigger {
    private OnTwitterRefreshHeaderListener listener;
    private boolean dragging;

    public TwitterRefreshHeaderView(Context context) {
        this(context, null);
    }

    public TwitterRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Sets 16 dp of padding above and below, for example 32 px on a density-2 screen.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setText(R.string.refresh_pull);
    }

    public void setOnTwitterRefreshHeaderListener(OnTwitterRefreshHeaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRefresh() {
        setText(R.string.refresh_running);
    }

    @Override
    public void onPrepare() {
        dragging = true;
        setText(R.string.refresh_pull);
        if (listener != null) {
            listener.onPrepare();
        }
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        if (dragging) {
            // Once y reaches the header's own height the release text shows: with a 60 px header,
            // y = 75 gives the release text and y = 40 the pull text.
            setText(y >= getHeight() ? R.string.refresh_release : R.string.refresh_pull);
        }
    }

    @Override
    public void onRelease() {
        dragging = false;
    }

    @Override
    public void onComplete() {
        dragging = false;
    }

    @Override
    public void onReset() {
        setText(R.string.refresh_pull);
        if (listener != null) {
            listener.onReset();
        }
    }
}
