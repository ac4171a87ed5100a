/*
 * Shows a list of banners as ViewPager pages, with a row of dot views over their bottom edge, and
 * auto-advances through a Runnable that reposts itself. setImageResources rebuilds the dots and
 * the adapter. Page changes and the initial showDot(0) recolour the dots. startImageCycle sets the
 * cycling flag, which window attach uses to restart the timer; detach stops it.
 */
package com.weltevia.reader.view.imagecycle;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltevia.reader.bean.BannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: one page per banner, a dot per page at the bottom, and after
 * startImageCycle a move to the next page every three seconds (back to the first after the last).
 * The listener loads each banner's image and is told when one is tapped.
 */
public class ImageCycleView extends FrameLayout {
    private static final long CYCLE_MS = 3000;
    private final ViewPager pager;
    private final LinearLayout dots;
    private List<BannerInfo> banners = new ArrayList<>();
    private ImageCycleViewListener listener;
    /**
     * Set by startImageCycle and never cleared, so the cycle resumes on each reattach.
     */
    private boolean cycling;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With one banner or none there is nowhere to move, but the Runnable still reposts
            // itself.
            if (banners.size() > 1) {
                // Wraps after the last page: with 3 banners, page 2 goes to (2+1)%3 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % banners.size());
            }
            // Keeps the Runnable going until removeCallbacks takes it off the queue.
            postDelayed(this, CYCLE_MS);
        }
    };

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(BannerInfo info, int position, View imageView);
    }

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        int pad = dp(6);
        dots.setPadding(pad, pad, pad, pad);
        // Added after the pager, so the dots draw on top of the pages.
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    private int dp(int dp) {
        // Truncates, unlike the rounding in UIHelper.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public void setImageResources(List<BannerInfo> list, ImageCycleViewListener cycleListener) {
        // Keeps the caller's list itself, not a copy. The adapter's count and pages read it.
        banners = list;
        listener = cycleListener;
        dots.removeAllViews();
        // One 7dp dot with 3dp side margins per banner, after the old dots were removed.
        for (int i = 0; i < list.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
            lp.setMargins(dp(3), 0, dp(3), 0);
            dots.addView(new View(getContext()), lp);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // listener is called without a null check here and in displayImage, so a
                        // listener must be given whenever the list has banners.
                        listener.onImageClick(banners.get(position), position, v);
                    }
                });
                container.addView(imageView);
                listener.displayImage(banners.get(position).getImg(), imageView);
                // The page object is the ImageView itself, which is what isViewFromObject compares
                // and destroyItem removes.
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // A new adapter opens on page 0 without an onPageSelected call, so the first dot is lit
        // here.
        showDot(0);
    }

    private void showDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The selected dot is opaque white and the others are white at half alpha. A position
            // beyond the dots lights none.
            dot.setColor(i == position ? 0xffffffff : 0x80ffffff);
            dots.getChildAt(i).setBackground(dot);
        }
    }

    public void startImageCycle() {
        cycling = true;
        // Removing first keeps repeated calls from queueing several Runnables and speeding up the
        // cycle.
        removeCallbacks(next);
        postDelayed(next, CYCLE_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) {
            startImageCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so no page changes are posted while off screen. cycling stays set for
        // reattach.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
