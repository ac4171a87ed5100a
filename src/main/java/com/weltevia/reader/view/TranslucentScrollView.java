/*
 * Maps the scroll offset to an alpha and writes it into the top byte of a stored RGB colour, used
 * as the background of a registered view. onScrollChanged does this on each scroll. setTransView
 * sets the starting state for the current offset.
 */
package com.weltevia.reader.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that fades a view's background colour in as it scrolls: transparent at the top,
 * opaque once scrolled FADE_DP down. The listener hears each change of the alpha (0 to 255).
 */
public class TranslucentScrollView extends ScrollView {
    private static final int FADE_DP = 200;
    private View transView;
    private int transColor;
    private int transAlpha;
    private TranslucentChangedListener listener;

    public interface TranslucentChangedListener {
        void onTranslucentChanged(int transAlpha);
    }

    public TranslucentScrollView(Context context) {
        super(context);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransView(View view, int colorRes) {
        transView = view;
        // The resource's own alpha is masked off so the computed alpha can be ORed into bits 24 to
        // 31.
        transColor = ContextCompat.getColor(getContext(), colorRes) & 0xffffff;
        // Starting from the current offset keeps the view right if it is set after scrolling. The
        // listener is not called here.
        transAlpha = alphaAt(getScrollY());
        view.setBackgroundColor(transAlpha << 24 | transColor);
    }

    public void setTranslucentChangedListener(TranslucentChangedListener listener) {
        this.listener = listener;
    }

    private int alphaAt(int scrollY) {
        // FADE_DP in pixels: at density 2, fade is 400px, and scrollY 200 gives 200*255/400 = 127.
        int fade = (int) (FADE_DP * getResources().getDisplayMetrics().density);
        // The clamp holds the negative offsets of overscroll at 0 and anything past the fade at
        // 255.
        return Math.max(0, Math.min(255, scrollY * 255 / fade));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int alpha = alphaAt(t);
        // Acts only when the alpha changes, so scrolling beyond the fade distance calls no one.
        if (alpha != transAlpha) {
            transAlpha = alpha;
            if (transView != null) {
                transView.setBackgroundColor(alpha << 24 | transColor);
            }
            if (listener != null) {
                listener.onTranslucentChanged(alpha);
            }
        }
    }
}
