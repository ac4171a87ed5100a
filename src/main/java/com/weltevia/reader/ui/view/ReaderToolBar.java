/*
 * A reading-screen overlay that holds the top and bottom tool bars, a chapter seek bar, a slide-in
 * catalog panel and a night-mode tint, and sends their button taps on to the current reading
 * activity. The base-class callbacks supply the layout, apply the saved theme, seed the seek bar
 * and wire the listeners; callers then push chapter lists, titles, book details and orientation in
 * through the public setters. Show and hide methods change visibility first and then attach a
 * slide animation sized by the view itself. Night mode and requested orientation live in
 * SettingManager and decide the tint and the catalog's slide direction. The seek bar stores
 * zero-based chapter positions, while every value shown or sent out is one-based.
 */
package com.weltevia.reader.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseFrameLayout;
import com.weltevia.reader.bean.BookDetailInfo;
import com.weltevia.reader.bean.Chapters;
import com.weltevia.reader.manager.ActivityManager;
import com.weltevia.reader.manager.SettingManager;
import com.weltevia.reader.ui.activity.BookDetailActivity;
import com.weltevia.reader.ui.activity.CommentActivity;
import com.weltevia.reader.ui.activity.ReadActivity;
import com.weltevia.reader.ui.activity.WebH5Activity;
import com.weltevia.reader.ui.fragment.RewardDialogFragment;
import com.weltevia.reader.utils.MD5Utils;
import com.weltevia.reader.utils.ScreenUtils;
import com.weltevia.reader.utils.ShareUtils;
import com.weltevia.reader.utils.UIHelper;
import com.weltevia.reader.view.popupwindow.OnPopupWindowClickListener;
import com.weltevia.reader.view.popupwindow.PopupWindowModel;
import com.weltevia.reader.view.popupwindow.PopupWindowView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick handles every tool bar button and dispatches on the view id.
 */
public class ReaderToolBar extends BaseFrameLayout implements View.OnClickListener {

    @BindView(R.id.top_tool_bar)
    View mTopToolBar;
    @BindView(R.id.bottom_tool_bar)
    LinearLayout mBottomToolBar;
    @BindView(R.id.btn_landscape)
    ImageView btnLandscape;
    @BindView(R.id.btn_theme)
    ImageView btnTheme;
    @BindView(R.id.btn_collect)
    ImageView btnCollect;
    @BindView(R.id.catalog_layout)
    BookCatalogView bookCatalogView;
    @BindView(R.id.view_night)
    View viewNight;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.seek_bar_layout)
    LinearLayout mSeekBarLayout;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.tv_chapter_tips)
    TextView tvChapterTips;

    @BindView(R.id.bottom_layout_line)
    View bottomLayoutLine;
    @BindView(R.id.bottom_menu_layout)
    LinearLayout bottomMenuLayout;

    /**
     * Slide duration in milliseconds, used by every show and hide animation.
     */
    private final int SHOW_HIDE_ANIMATION_TIME = 200;
    /**
     * Set only through setBookDetailInfo with a non-null value; reward and share do nothing while
     * it is null.
     */
    private BookDetailInfo bookDetailInfo = null;

    @Override
    public int getLayoutResId() {
        return R.layout.view_reader_toolbar;
    }

    @Override
    public void configViews() {
        // Applies the stored night flag as soon as the views are bound.
        setReaderTheme();
    }

    @Override
    public void initData() {
        // Starts with positions 0 to 7, so the tips show chapter 1 of 8 until setChaptersProgress
        // sets the real size.
        seekBar.setMax(7);
        seekBar.setProgress(0);
        setTvChapterTips();
    }

    @Override
    public void bindEvent() {
        seekBar.setOnSeekBarChangeListener(onChapterSeekBarChangeListener);
        btnLandscape.setOnClickListener(this);
        btnTheme.setOnClickListener(this);
        btnCollect.setOnClickListener(this);
        // Buttons without fields are looked up by id, and all of them share onClick.
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_reward).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
        findViewById(R.id.btn_catalog).setOnClickListener(this);
    }

    public ReaderToolBar(Context context) {
        super(context);
    }

    public ReaderToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReaderToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Horizontal mode moves along X by the view width, vertical mode along Y by its height. isTop
     * picks the negative (top or left) offset, otherwise the positive one. Hiding runs from 0 to
     * the offset and showing from the offset to 0. Example: a bottom bar 120 px high being shown
     * moves on Y from 120 to 0.
     */
    public void viewTranslateAnimation(View view, boolean isHide, boolean isTop, boolean isHorizontalScreen) {
        final TranslateAnimation animation;
        if (isHorizontalScreen) {
            animation = new TranslateAnimation(
                    isHide ? 0 : (isTop ? -view.getWidth() : view.getWidth()),
                    isHide ? (isTop ? -view.getWidth() : view.getWidth()) : 0, 0f, 0f);
        } else {
            animation = new TranslateAnimation(0f, 0f,
                    isHide ? 0 : (isTop ? -view.getHeight() : view.getHeight()),
                    isHide ? (isTop ? -view.getHeight() : view.getHeight()) : 0);
        }
        animation.setDuration(SHOW_HIDE_ANIMATION_TIME);
        // The animation is attached first; its start is posted with no delay, so it begins on a
        // later pass of the UI message queue rather than inside this call.
        view.setAnimation(animation);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animation.start();
            }
        }, 0);
    }

    /**
     * The top bar slides up and the bottom bar slides down. Visibility is set to GONE before the
     * animations are attached.
     */
    public synchronized void hideReadBar() {
        gone(mTopToolBar, mBottomToolBar);
        viewTranslateAnimation(mTopToolBar, true, true, false);
        viewTranslateAnimation(mBottomToolBar, true, false, false);
    }

    public synchronized void hideCatalogView() {
        // Runs only when the catalog is showing, so repeated calls do not replay the slide.
        if (isVisible(bookCatalogView)) {
            gone(bookCatalogView);
            // In landscape the catalog slides out to the right, and in portrait it slides down.
            viewTranslateAnimation(bookCatalogView, true, false, !isPortrait());
        }
    }

    /**
     * Mirror of hideReadBar: the bars become visible, then slide in from the top and bottom edges.
     */
    public synchronized void showReadBar() {
        visible(mTopToolBar, mBottomToolBar);
        viewTranslateAnimation(mTopToolBar, false, true, false);
        viewTranslateAnimation(mBottomToolBar, false, false, false);
    }

    public void gone(View... views) {
        // A null array and null entries are skipped, so callers may pass optional views.
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(GONE);
                }
            }
        }
    }

    public void visible(View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(VISIBLE);
                }
            }
        }
    }

    public boolean isVisible(View view) {
        // There is no null check here; INVISIBLE counts as not visible.
        return view.getVisibility() == VISIBLE;
    }

    public boolean isToolBarVisible() {
        return isVisible(mTopToolBar) || isVisible(mBottomToolBar);
    }

    public boolean isCatalogViewVisible() {
        return isVisible(bookCatalogView);
    }

    public void setTvTitle(String title) {
        // A null or empty title is ignored, and the previous text stays.
        if (!TextUtils.isEmpty(title) && tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setBookState(String state) {
        if (bookCatalogView != null) {
            bookCatalogView.setTvBookState(state);
        }
    }

    /**
     * Takes progress as a one-based chapter number. The seek bar max becomes size minus 1 and its
     * position becomes progress minus 1, both floored at 0. Example: 30 chapters at chapter 5
     * gives max 29 and position 4, so the tips show 5 of 30. Null chapters or contents leave the
     * bar unchanged.
     */
    public void setChaptersProgress(Chapters chapters, int progress) {
        if (chapters != null && chapters.getContents() != null) {
            if (seekBar != null) {
                seekBar.setOnSeekBarChangeListener(onChapterSeekBarChangeListener);
                seekBar.setMax(chapters.getContents().size() > 1 ?
                        chapters.getContents().size() - 1 : 0);
                // Progress 0 and progress 1 both map to the first position.
                seekBar.setProgress(progress > 1 ? progress - 1 : 0);
            }
            setTvChapterTips();
        }
    }

    /**
     * Dragging only updates the tip text; the reader jumps to a chapter only when the touch is
     * released.
     */
    private SeekBar.OnSeekBarChangeListener onChapterSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            setTvChapterTips();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The reading activity is reached through a static instance; when it is null, the
            // chosen position is dropped.
            if (ReadActivity.getInstance() != null) {
                // Converts back to one-based, so position 4 is sent as chapter 5.
                int progress = seekBar.getProgress() + 1;
                ReadActivity.getInstance().setReadViewProgress(progress);
            }
        }
    };

    public void setTvChapterTips() {
        if (tvChapterTips != null) {
            // Both numbers are shifted to one-based: max 29 with position 4 shows "5" and "30".
            tvChapterTips.setText(mContext.getString(R.string.text_book_chapter_tips,
                    String.valueOf(seekBar.getProgress() + 1), String.valueOf(seekBar.getMax() + 1)));
        }
    }

    public void getBookChapters(String bid) {
        if (bookCatalogView != null) {
            bookCatalogView.getChapters(bid);
        }
    }

    public void setCatalogAdapterCid(String cid) {
        if (bookCatalogView != null) {
            bookCatalogView.setCatalogAdapterCid(cid);
        }
    }

    public void setBookDetailInfo(BookDetailInfo bookDetailInfo) {
        // A null argument is ignored and the earlier details are kept; the book state is forwarded
        // to the catalog.
        if (bookDetailInfo != null) {
            this.bookDetailInfo = bookDetailInfo;
            setBookState(bookDetailInfo.getState());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // With a live reading activity, leaving goes through its rating prompt. Otherwise
                // the activity manager finishes any ReadActivity.
                if (ReadActivity.getInstance() != null) {
                    ReadActivity.getInstance().fiveStarGrade();
                } else {
                    ActivityManager.getInstance().finishActivity(ReadActivity.class);
                }
                break;
            case R.id.btn_catalog:
                // The tool bars are hidden before the catalog slides in, from the right in
                // landscape and from the bottom in portrait.
                hideReadBar();
                visible(bookCatalogView);
                viewTranslateAnimation(bookCatalogView, false, false, !isPortrait());
                break;
            case R.id.btn_landscape:
                // Casts the context to Activity, so the view must be hosted in one. Only a
                // portrait request switches to landscape; any other value switches to portrait.
                if (((Activity) mContext).getRequestedOrientation()
                        == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                // Stores the orientation read back from the activity, which isPortrait later
                // relies on.
                SettingManager.getInstance().setRequestedOrientation(((Activity) mContext).getRequestedOrientation());
                break;
            case R.id.btn_theme:
                // Flips the saved night flag, then redraws the tint and icon from the stored
                // value.
                boolean isNight = !SettingManager.getInstance().getNight();
                SettingManager.getInstance().setNight(isNight);
                setReaderTheme();
                break;
            case R.id.btn_collect:
                if (ReadActivity.getInstance() != null) {
                    ReadActivity.getInstance().collectBook();
                }
                break;
            case R.id.btn_reward:
                // The dialog opens only when both the activity and the book details exist. The
                // analytics event and hiding the bars happen either way.
                if (ReadActivity.getInstance() != null && bookDetailInfo != null) {
                    RewardDialogFragment rewardDialogFragment = new RewardDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("BookTitle", "阅读页");
                    bundle.putString("BookId", String.valueOf(bookDetailInfo.getBid()));
                    // Reward data is added to the arguments only when the activity has it.
                    if (ReadActivity.getInstance().getRewardData() != null) {
                        bundle.putParcelable("RewardPropData",
                                ReadActivity.getInstance().getRewardData());
                    }
                    rewardDialogFragment.setArguments(bundle);
                    rewardDialogFragment.show(ReadActivity.getInstance().getSupportFragmentManager(), "");
                }
                // The device id is the MD5 of the MAC when one is known. Otherwise it is the MD5
                // of a fixed string, so every device without a MAC reports the same id.
                Map map = new HashMap<>();
                map.put("deviceid",
                        MD5Utils.getMD5String(CartoonApplication.getsInstance().getMac() != null ?
                        CartoonApplication.getsInstance().getMac() : "Android"));
                TCAgent.onEvent(mContext, "阅读页", "打赏", map);
                hideReadBar();
                break;
            case R.id.btn_more:
                showMoreMenu(view);
                break;
            default:
                break;
        }
    }

    public void setBtnCollect(int isCollect) {
        if (btnCollect != null) {
            // Only 1 shows the collected icon; any other value shows the not-collected one.
            btnCollect.setImageResource(isCollect == 1 ? R.mipmap.sc_dl_gjl_yd_icon : R.mipmap.sc_gjl_yd_icon);
        }
    }

    /**
     * Shows or hides the night overlay and swaps the theme icon. It runs at setup and after each
     * toggle.
     */
    public void setReaderTheme() {
        boolean isNight = SettingManager.getInstance().getNight();
        if (viewNight != null) {
            viewNight.setVisibility(isNight ? VISIBLE : GONE);
        }
        if (btnTheme != null) {
            btnTheme.setImageResource(isNight ? R.mipmap.rjms_gjl_yd_icon : R.mipmap.yj_gjl_dy_icon);
        }
    }

    public boolean isPortrait() {
        // Reads the stored setting, not the activity's current orientation; any non-portrait value
        // counts as landscape.
        return SettingManager.getInstance().getRequestedOrientation()
                == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * In portrait, the bottom bar stacks vertically with its divider line shown and full-width
     * rows. Otherwise it lays out horizontally, with the seek bar and menu each at half width.
     * Example: on a 1920 px wide screen in landscape, each half is 960 px and the catalog is 1152
     * px wide and full height.
     */
    public void setRequestedOrientation(int requestedOrientation) {
        int orientation = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ?
                LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
        mBottomToolBar.setOrientation(orientation);
        bottomLayoutLine.setVisibility(orientation == LinearLayout.VERTICAL ? VISIBLE : GONE);
        if (mSeekBarLayout != null) {
            ViewGroup.LayoutParams layoutParams = mSeekBarLayout.getLayoutParams();
            layoutParams.width = orientation == LinearLayout.VERTICAL ? ScreenUtils.getScreenWidth() :
                    ScreenUtils.getScreenWidth() / 2;
            mSeekBarLayout.setLayoutParams(layoutParams);
        }
        if (bottomMenuLayout != null) {
            ViewGroup.LayoutParams layoutParams = bottomMenuLayout.getLayoutParams();
            layoutParams.width = orientation == LinearLayout.VERTICAL ? ScreenUtils.getScreenWidth() :
                    ScreenUtils.getScreenWidth() / 2;
            bottomMenuLayout.setLayoutParams(layoutParams);
        }
        if (bookCatalogView != null) {
            ViewGroup.LayoutParams layoutParams = bookCatalogView.getLayoutParams();
            // The catalog takes 60 percent of the width in landscape; in portrait it takes the
            // full width and a fixed dimension for its height.
            layoutParams.width = orientation == LinearLayout.VERTICAL ?
                    ScreenUtils.getScreenWidth() : (int) (ScreenUtils.getScreenWidth() * 0.6f);
            layoutParams.height = orientation == LinearLayout.VERTICAL ?
                    mContext.getResources().getDimensionPixelOffset(R.dimen.catalog_layout_height) :
                    ScreenUtils.getScreenHeight();
            bookCatalogView.setLayoutParams(layoutParams);
        }
        btnLandscape.setImageResource(orientation == LinearLayout.VERTICAL ?
                R.mipmap.szh_gjl_yd_icon : R.mipmap.hzs_gjl_yd_icon);
    }

    protected void showMoreMenu(View view) {
        List<PopupWindowModel> models = new ArrayList<PopupWindowModel>();
        // The keys 53 to 56 must match the checks in popupWindowClickListener, which routes by key
        // rather than by list position.
        models.add(new PopupWindowModel(R.string.text_book_detail, R.mipmap.xq_yd_icon,
                53));
        models.add(new PopupWindowModel(R.string.text_book_comment_btn, R.mipmap.pl_cd_yd_icon,
                54));
        models.add(new PopupWindowModel(R.string.text_book_feedback, R.mipmap.fk_yjfk_grzx_icon,
                55));
        models.add(new PopupWindowModel(R.string.text_reader_share, R.mipmap.fx_dy_icon,
                56));

        PopupWindowView popupWindowView = new PopupWindowView(mContext);
        // Sizes are given in dp and converted to pixels; 3 raw pixels are subtracted from the
        // converted third value.
        popupWindowView.initView(UIHelper.dip2px(mContext, 99), UIHelper.dip2px(mContext, 165),
                UIHelper.dip2px(mContext, 10)-3, R.drawable.reader_more_popup_window_bg, models);
        popupWindowView.setPopWinListViewDivider(R.drawable.popup_window_list_divider2);
        popupWindowView.setPopupWindowFontColor(getResources().getColor(R.color.white));
        popupWindowView.setPopupWindowFontSize(15);
        popupWindowView.setPopupWindowItemPadding(UIHelper.dip2px(mContext, 10));
        popupWindowView.showPopupWindow(view);
        // The listener is attached after the window is shown.
        popupWindowView.setOnPopupWindowClickListener(popupWindowClickListener);
    }

    // Model keys: 53 book detail, 54 comments, 55 feedback, 56 share
    private OnPopupWindowClickListener popupWindowClickListener = new OnPopupWindowClickListener() {
        @Override
        public void onPopWindowClick(int position, PopupWindowModel model) {
            if (model.getModelKey() == 53) {
                // Opens details with the book id taken from the reading activity, not from
                // bookDetailInfo; nothing happens without the activity.
                if (ReadActivity.getInstance() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("BookId", ReadActivity.getInstance().getBid());
                    ReadActivity.getInstance().baseStartActivity(BookDetailActivity.class, bundle, false);
                }
            } else if (model.getModelKey() == 54) {
                if (ReadActivity.getInstance() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("BookId", ReadActivity.getInstance().getBid());
                    // Uses the two-argument start call, unlike the detail branch.
                    ReadActivity.getInstance().baseStartActivity(CommentActivity.class, bundle);
                }
            } else if (model.getModelKey() == 55) {
                // Feedback opens an in-app web page with a navigation bar and does not depend on
                // the reading activity.
                Intent intent = new Intent(mContext, WebH5Activity.class);
                intent.putExtra("navTitle",
                        mContext.getResources().getString(R.string.text_feedback));
                intent.putExtra("showNavigationBar", true);
                intent.putExtra("url", "http://client.api.reader-app.example/api/h5/user-idea");
                mContext.startActivity(intent);
            } else if (model.getModelKey() == 56) {
                // Sharing needs the loaded book details, and the link is built from the book id.
                if (bookDetailInfo != null) {
                    ShareUtils.showShare(mContext, "http://m.reader-app.example/book/" + bookDetailInfo.getBid(),
                            bookDetailInfo.getBookTitle(), bookDetailInfo.getIntroduction(),
                            bookDetailInfo.getCover());
                }
            }
        }
    };

}
