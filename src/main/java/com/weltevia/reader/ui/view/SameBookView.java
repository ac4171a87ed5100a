/*
 * Shows a grid of book covers that pages through a list a few books at a time, with a header, a
 * refresh icon and an error layout. Books arrive in one of two ways: directly through
 * setSameBookList, or, when the list is empty, through a request to SameBookPresenter whose reply
 * comes back in showRecommend and is posted into setSameBookList. setSameBookData cuts the current
 * page out of sameBookList and gives that sublist to the inner grid adapter. The refresh icon and
 * the error text both advance or reload through that same path. Tapping a cell opens the book
 * detail screen and logs an analytics event.
 */
package com.weltevia.reader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseFrameLayout;
import com.weltevia.reader.bean.BookInfo;
import com.weltevia.reader.bean.OtherRecommendData;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.ui.activity.BookDetailActivity;
import com.weltevia.reader.ui.activity.ReadActivity;
import com.weltevia.reader.ui.contract.SameBookContract;
import com.weltevia.reader.ui.listener.OnItemClickListener;
import com.weltevia.reader.ui.presenter.SameBookPresenter;
import com.weltevia.reader.utils.MD5Utils;
import com.weltevia.reader.utils.ScreenUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同类书籍
 */

public class SameBookView extends BaseFrameLayout<SameBookPresenter> implements SameBookContract.View, OnItemClickListener {

    private GridView gridView;

    private TextView tvTitle;

    private View lineView;

    private View sameTitle;

    private View diverLine;

    private ImageView ivRefresh;

    private SameBookGridViewAdapter adapter;

    //同类漫画
    private List<BookInfo> sameBookList = new ArrayList<>();

    /**
     * 1-based number of the page now shown; 0 means nothing has been shown yet, so the next
     * setSameBookData call moves to page 1.
     */
    private int samebookIndex = 0;

    //默认显示3本漫画
    private int sameBookCount = 3;

    /**
     * Book id sent with recommendation requests; it stays 0 until setBid is called, and
     * getRecommend sends neither id unless both are nonzero.
     */
    private int bid = 0;

    private int classId = 0;

    private View errorLayout;

    private TextView errorView;

    /**
     * Used as the analytics event id when a cell is tapped.
     */
    private String superTitle;

    /**
     * Decides whether refresh and error taps request new recommendations (true) or page through
     * the local list (false); initData and setSameBookList both reset it to false.
     */
    private boolean isRefresh = false;

    /**
     * Type of the last recommendation request; getRecommend overwrites it, so retry taps repeat
     * the most recent type.
     */
    private String recommendType = "recommend_detail";

    public SameBookView(Context context) {
        super(context);
    }

    public SameBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SameBookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_same_book;
    }

    @Override
    public void configViews() {
        sameTitle = findViewById(R.id.same_title);
        lineView = findViewById(R.id.sv_line);
        diverLine = findViewById(R.id.same_book_line);
        tvTitle = findViewById(R.id.tv_book_title);
        ivRefresh = findViewById(R.id.ivRefresh);
        errorLayout = findViewById(R.id.error_layout);
        errorView = findViewById(R.id.errorView_tv);
        gridView = findViewById(R.id.gridView);
        // The adapter reports taps back to this view, and onItemClick turns the tapped position
        // into a book.
        adapter = new SameBookGridViewAdapter(mContext);
        adapter.setOnItemClickListener(this);
        gridView.setAdapter(adapter);
        gridView.setFocusable(false);
    }

    @Override
    public void initData() {
        //presenter
        initPresenter(new SameBookPresenter(this));
        isRefresh = false;
    }

    @Override
    public void bindEvent() {

        ivRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the 700 ms spin; the reload below is delayed by the same 700 ms so the
                // new page appears as the spin ends.
                rotateAnim(v, 0);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isRefresh) {
                            getRecommend(recommendType);
                        } else {
                            setSameBookData();
                        }
                    }
                }, 700);
            }
        });
        // A retry from the error text runs at once, with no animation.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRefresh) {
                    getRecommend(recommendType);
                } else {
                    setSameBookData();
                }
            }
        });
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    /**
     * 刷新动画
     */
    public void rotateAnim(View view, float fromDegrees) {
        if (view != null) {
            // One full turn around the view's own centre, starting from fromDegrees.
            final RotateAnimation rotateAnim = new RotateAnimation(fromDegrees, fromDegrees + 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            //设置动画执行的时间
            rotateAnim.setFillAfter(true);
            rotateAnim.setDuration(700);
            // The accelerating interpolator makes the spin start slowly and speed up.
            rotateAnim.setInterpolator(new AccelerateInterpolator());

            view.startAnimation(rotateAnim);

        }
    }

    /**
     * 隐藏标题
     */
    public void setSameTitleVisibile() {
        // Hides the header and the divider together; no method here makes them visible again.
        sameTitle.setVisibility(View.GONE);
        diverLine.setVisibility(View.GONE);
    }

    public String getSuperTitle() {
        return superTitle;
    }

    public void setSuperTitle(String superTitle) {
        this.superTitle = superTitle;
    }

    /**
     * 设置同类漫画标题
     */
    public void setTvTitle(String title) {
        // A null or empty title keeps whatever text the header already has.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    public void setLeftLineView(int visibility) {
        lineView.setVisibility(visibility);
    }

    public void setDiverLineColor(int color) {
        diverLine.setBackgroundColor(color);
    }

    /**
     * getView copies this colour into each book title when it binds a cell, so cells bound earlier
     * keep the old colour until the grid redraws.
     */
    public void setTvTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    public List<BookInfo> getSameBookList() {
        return sameBookList;
    }

    /**
     * Replaces the whole list and restarts paging at the first page; a null or empty list hides
     * the parent view rather than showing the error layout.
     */
    public void setSameBookList(List<BookInfo> sameBookList) {
        isRefresh = false;
        if (sameBookList != null && sameBookList.size() > 0) {
            parentView.setVisibility(VISIBLE);
            if (this.sameBookList != null && this.sameBookList.size() > 0) {
                this.sameBookList.clear();
            }
            this.sameBookList = sameBookList;
            // Resetting the index to 0 makes setSameBookData below show page 1.
            samebookIndex = 0;
            setSameBookData();

        } else {
            parentView.setVisibility(GONE);
        }
    }

    /**
     * Shows the next page of sameBookList and wraps back to the first page. A null or empty list
     * instead shows the error layout and requests recommendations, which refill the list through
     * showRecommend. Any exception thrown here is swallowed.
     */
    public void setSameBookData() {
        try {
            if (sameBookList != null && sameBookList.size() > 0) {
                errorLayout.setVisibility(GONE);
                // The refresh icon only appears when there is more than one page to cycle through.
                if (sameBookList.size() <= sameBookCount) {
                    ivRefresh.setVisibility(GONE);
                } else {
                    ivRefresh.setVisibility(VISIBLE);

                }
                // Example with 7 books and 3 per page: calls show items 0-2 (page 1), then 3-5
                // (page 2); page 3 would need 9 books, so the index wraps to 1 and items 0-2 show
                // again.
                samebookIndex += 1;
                if (sameBookList.size() < samebookIndex * sameBookCount) {
                    samebookIndex = 1;
                }
                int end = samebookIndex * sameBookCount;
                // This only matters when the whole list is shorter than one page; for example, 2
                // books with 3 per page gives end 3, clamped to 2.
                if (end > sameBookList.size()) {
                    end = sameBookList.size();
                }
                // subList returns a view backed by sameBookList, not a copy.
                adapter.setSameBookList(sameBookList.subList((samebookIndex - 1) * sameBookCount, end));
            } else {
                errorLayout.setVisibility(VISIBLE);
                getRecommend(recommendType);

            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onItemClick(int position) {
        // Without a context no activity can be started.
        if (mContext == null) {
            return;
        }
        BookInfo bookInfo = null;
        // Checks the position against the current page so that a stale cell position does not
        // reach getItem.
        if (adapter != null && adapter.getCount() > position) {
            bookInfo = (BookInfo) adapter.getItem(position);
        }
        if (bookInfo != null) {
            Intent intent = new Intent();
            intent.setClass(mContext, BookDetailActivity.class);
            intent.putExtra("BookId", bookInfo.getBid());
            mContext.startActivity(intent);
            Map<String, Object> params = new HashMap<>();
            // The device id sent is the MD5 of the application's MAC value, or of the text
            // "Android" when that value is null.
            params.put("deviceid", MD5Utils.getMD5String(CartoonApplication
                    .getsInstance().getMac() != null ? CartoonApplication
                    .getsInstance().getMac() : "Android"));
            // Logs the tap with the 1-based cell position as the label.
            TCAgent.onEvent(mContext, superTitle, String.valueOf(position + 1), params);
        }
    }

    /**
     * Supplies the current page's books to the grid, one cell per book, and reports cell taps by
     * position to the listener.
     */
    public class SameBookGridViewAdapter extends BaseAdapter {
        /**
         * setSameBookList replaces this list wholesale; it starts empty so the grid has no cells
         * before data arrives.
         */
        private List<BookInfo> bookList = new ArrayList<>();

        private Context mContext;

        private OnItemClickListener onItemClickListener;


        public SameBookGridViewAdapter(Context mContext) {
            this.mContext = mContext;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        /**
         * 同类专辑
         */
        public void setSameBookList(List<BookInfo> bookList) {
            this.bookList = bookList;
            // Notifies through the outer adapter field, which configViews sets to this same
            // instance.
            adapter.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            int count = 0;
            try {
                if (bookList != null) {
                    count = bookList.size();
                }
            } catch (Exception e) {
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Throws for a position outside the list, which is why onItemClick checks getCount
            // first.
            return bookList == null ? null : bookList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Only a fresh cell is inflated and has its child views looked up; a recycled cell
            // reuses the ViewHolder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_same_book_grid, parent, false);
                holder = new ViewHolder();
                holder.llItemLayout = convertView.findViewById(R.id.llItemLayout);
                holder.ivBookIcon = convertView.findViewById(R.id.ivBookIcon);
                holder.tvBookTitle = convertView.findViewById(R.id.tvBookTitle);
                holder.tvReaderCount = convertView.findViewById(R.id.tvReaderCount);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BookInfo book = bookList == null ? null : bookList.get(position);

            if (book != null) {
                ScreenUtils.setViewLayoutParams(holder.ivBookIcon, 3, 15, 11);
                // Glide shows the placeholder image until the cover has loaded.
                Glide.with(mContext).load(book.getCover()).placeholder(R.mipmap.zwt_sma_icon).into(holder.ivBookIcon);
                holder.tvBookTitle.setText(book.getBookTitle() == null ? "" : book.getBookTitle());
                if (tvTitle != null) {
                    holder.tvBookTitle.setTextColor(tvTitle.getCurrentTextColor());
                }
                // A state of "9" or "完结" shows the finished label; any other state, or an empty
                // one, shows the latest update title.
                if (!TextUtils.isEmpty(book.getState())) {
                    if (book.getState().equals("9")
                            || book.getState().equals("完结")) {
                        holder.tvReaderCount.setText(mContext.getResources().getString(R.string.text_book_finish));
                    } else {
                        holder.tvReaderCount.setText(book.getLastUpdateTitle());
                    }
                } else {
                    holder.tvReaderCount.setText(book.getLastUpdateTitle());
                }
            }

            // The listener is set on every bind, so a recycled cell reports the position it shows
            // now, not the one it was created for.
            holder.llItemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches one cell's child views so that rebinding does not repeat findViewById.
         */
        class ViewHolder {
            LinearLayout llItemLayout;
            ImageView ivBookIcon;
            TextView tvBookTitle;
            TextView tvReaderCount;
        }
    }

    public void setBid(int bid, int classId) {
        this.bid = bid;
        this.classId = classId;

    }

    /**
     * Only changes the page size; the grid's column count and the current page stay as they are
     * until the next setSameBookData call or the two-argument overload.
     */
    public void setSameBookCount(int count) {
        this.sameBookCount = count;
    }

    /**
     * Sends a recommendation request of the given type; the reply arrives in showRecommend.
     */
    public void getRecommend(String type) {
        recommendType = type;
        Map<String, String> map = AbsHashParams.getMap();
        // The ids are added only when setBid has supplied two nonzero values.
        if (classId != 0 && bid != 0) {
            map.put("classId", String.valueOf(classId));
            map.put("bid", String.valueOf(bid));
        }

        mPresenter.getRecommend(recommendType, map);
    }

    /**
     * After 500 ms, makes the grid's column count match the page size. If books are already
     * loaded, it resets the columns only when they differ and then redraws. Otherwise it loads
     * sList, which shows that list's first page with the new count.
     */
    public void setSameBookCount(final int count, final List<BookInfo> sList) {
        sameBookCount = count;
        // Before configViews has run there is no grid, so only the page size is stored.
        if (gridView != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getSameBookListCount() > 0) {
                        if (gridView.getNumColumns() != count) {
                            gridView.setNumColumns(sameBookCount);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        gridView.setNumColumns(sameBookCount);
                        setSameBookList(sList);
                    }
                }
            }, 500);
        }
    }


    /**
     * 获取同类数量
     */
    public int getSameBookListCount() {
        if (sameBookList == null) {
            return 0;
        }
        return sameBookList.size();
    }

    @Override
    public void showRecommend(final OtherRecommendData data) {
        // A null reply or null items does nothing, while an empty item list hides this whole view.
        if (data != null && data.getItems() != null) {
            if (data.getItems().size() > 0) {
                // The items are also handed to ReadActivity's static setter.
                ReadActivity.setSameBookList(data.getItems());
                // post defers setSameBookList to this view's message queue, which runs on the UI
                // thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setSameBookList(data.getItems());
                    }
                });
            } else {
                setVisibility(GONE);
            }
        }
    }
}
