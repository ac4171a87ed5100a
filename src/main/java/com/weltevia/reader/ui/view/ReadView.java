/*
 * Hosts a vertical RecyclerView of chapter paragraphs inside a SwipeToLoadLayout and turns
 * pull-to-refresh and load-more gestures into chapter requests on an OnReadStateChangeListener.
 * The caller sends the loaded Chapters back through jumpChapter, addData or getSubData. Before the
 * rows reach the adapter, chapter-level ids and flags are copied onto each row. Each list edge
 * then works out what to fetch next from that row's previous or next id, with "0" meaning there is
 * none. Taps, scroll position and rows with state 1 or 9 are reported back through the same
 * listener.
 */
package com.weltevia.reader.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseFrameLayout;
import com.weltevia.reader.bean.ChapterContents;
import com.weltevia.reader.bean.Chapters;
import com.weltevia.reader.ui.adapter.ReaderAdapter;
import com.weltevia.reader.ui.listener.OnReadStateChangeListener;
import com.weltevia.reader.utils.NetworkUtils;
import com.weltevia.reader.utils.ToastUtils;
import com.weltevia.reader.view.PowerfulLayout;

import java.util.ArrayList;
import java.util.List;

public class ReadView extends BaseFrameLayout implements OnLoadMoreListener,
        OnRefreshListener {

    /**
     * Only this constructor sets the listener; the two layout-inflation constructors leave it
     * null, which is why every use of listener below is null-checked.
     */
    public ReadView(Context context,
                    OnReadStateChangeListener listener) {
        super(context);
        this.listener = listener;
    }

    public ReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private PowerfulLayout rlBookReadRoot;
    private SwipeToLoadLayout swipeToLoadLayout;
    private View errorView;
    private RecyclerView readerRv;
    private ReaderAdapter readerAdapter;
    /**
     * Coordinates of the last ACTION_DOWN on the list, kept so ACTION_UP can tell a tap from a
     * drag.
     */
    private int downX = 0;
    private int downY = 0;
    private OnReadStateChangeListener listener;
    private LinearLayoutManager layoutManager;

    @Override
    public void configViews() {
        // The context is cast to Activity for the adapter, so this view must be created with an
        // Activity context or the cast throws ClassCastException.
        layoutManager = new LinearLayoutManager(mContext);
        readerRv = findViewById(R.id.swipe_target);
        rlBookReadRoot = findViewById(R.id.rlBookReadRoot);
        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        errorView = findViewById(R.id.error_view);
        readerAdapter = new ReaderAdapter((Activity) mContext);
        readerRv.setLayoutManager(layoutManager);
        readerRv.setAdapter(readerAdapter);
        readerRv.setHasFixedSize(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Single-pointer events go to the swipe layout first, so pull gestures work, and then to
        // the root; multi-pointer events go only to the root. super.dispatchTouchEvent is never
        // called, so child views get single-pointer touches only through the swipe layout's
        // dispatch. The root's onTouchEvent result decides whether the event counts as consumed.
        if (event.getPointerCount() < 2) {
            swipeToLoadLayout.dispatchTouchEvent(event);
            return rlBookReadRoot.onTouchEvent(event);
        }else{
            return rlBookReadRoot.onTouchEvent(event);
        }
    }


    @Override
    public void bindEvent() {
        // bindEvent uses readerRv, swipeToLoadLayout and readerAdapter, so configViews must
        // already have run.
        readerRv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        int upX = (int) event.getX();
                        int upY = (int) event.getY();
                        int distanceX = Math.abs(upX - downX);
                        int distanceY = Math.abs(upY - downY);
                        // A tap is a release within 5 pixels of the press on both axes; for
                        // example, a press at (100,200) and a release at (103,202) give distances
                        // 3 and 2 and fire onClick. A release at (100,206) does not.
                        if (distanceX < 5 && distanceY < 5) {
                            if (listener != null) {
                                listener.onClick();
                            }
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
                // and flings normally.
                return false;
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        readerRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only vertical movement matters; a zero dy callback, such as the one sent after a
                // layout pass, reports nothing.
                if (Math.abs(dy) > 0) {
                    if (listener != null) {
                        // The reported position comes from the last visible row, so the chapter id
                        // and paragraph order follow the bottom edge of the screen.
                        ChapterContents contents = readerAdapter.getItem(layoutManager.findLastVisibleItemPosition());
                        listener.onScroll(contents.getCid(), contents.getOrder());
                        // Reaching a row with state 1 or 9 also fires onFinishView; jumpChapter
                        // and addData can add such a row at the end when errorState is one of
                        // those values.
                        if (contents.getState() == 1
                                || contents.getState() == 9) {
                            listener.onFinishView();
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_reader;
    }

    @Override
    public void initData() {

    }


    /**
     * RecyclerView滚动到某个章节，自动定位到指定的段落
     */
    public void scrollToPosition(String cid, int order) {
        // Returns at once on an empty id or an empty list. Otherwise it scrolls to each row whose
        // chapter id and order both match, so the last match wins.
        if (TextUtils.isEmpty(cid)) return;
        List<ChapterContents> listChapterContents = readerAdapter.getListItem();
        if (listChapterContents == null || listChapterContents.size() <= 0)
            return;
        for (ChapterContents chapterContents : listChapterContents) {
            if (cid.equals(chapterContents.getCid())) {
                if (order == chapterContents.getOrder()) {
                    int position = listChapterContents.indexOf(chapterContents);
                    readerRv.scrollToPosition(position);
                }
            }
        }
    }

    /**
     * RecyclerView更新数据，插入子数据
     */
    public void getSubData(Chapters chapters, int index) {
        // Each paragraph is given its chapter's ids, state and collection flag so that later
        // lookups can work from any single row.
        List<ChapterContents> contents = chapters.getContents();
        for (ChapterContents content : contents) {
            content.setCid(chapters.getCid());
            content.setState(chapters.getState());
            content.setBid(chapters.getBid());
            content.setPreId(chapters.getPreId());
            content.setNextId(chapters.getNextId());
            content.setTclassId(chapters.getTclassId());
            content.setColloctioned(chapters.getColloctioned());
        }
        readerAdapter.insertItems(index, contents);
        // After the insert, the row at index + contents.size() is removed, so one existing row
        // gives way to the chapter's paragraphs. For example, index 3 with 5 paragraphs removes
        // position 8 and marks positions 8 through the end as changed.
        readerAdapter.removeItem(index + contents.size());
        readerAdapter.notifyItemRangeChanged(index + contents.size(),
                readerAdapter.getItemCount() - index - contents.size());
        // Only an insert at the top also moves the list there.
        if (index == 0) {
            readerRv.scrollToPosition(index);
        }
    }

    /**
     * 章节跳转加载章节内容
     */
    public void jumpChapter(Chapters chapters, int errorState) {
        List<ChapterContents> contents = chapters.getContents();

        // State 2 keeps the server's paragraphs and stamps chapter data onto each one. Any state
        // other than 2 or 0 passes the paragraphs through unchanged.
        if (chapters.getState() == 2) {

            for (ChapterContents content : contents) {
                content.setCid(chapters.getCid());
                content.setState(chapters.getState());
                content.setBid(chapters.getBid());
                content.setPreId(chapters.getPreId());
                content.setNextId(chapters.getNextId());
                content.setTclassId(chapters.getTclassId());
                content.setColloctioned(chapters.getColloctioned());
            }
        } else if (chapters.getState() == 0) {

            // For state 0, the paragraphs are discarded and replaced with one synthetic row that
            // carries the chapter title, price, membership, level pricing, tickets, ads and
            // discount data for the adapter to show.
            ChapterContents contentChapter = new ChapterContents();
            contents = new ArrayList<>();
            contentChapter.setCid(chapters.getCid());
            contentChapter.setState(chapters.getState());
            contentChapter.setTitle(chapters.getTitle());
            contentChapter.setChapterPrice(String.valueOf(chapters.getChapterPrice()));
            contentChapter.setBid(chapters.getBid());
            contentChapter.setPreId(chapters.getPreId());
            contentChapter.setNextId(chapters.getNextId());
            contentChapter.setTclassId(chapters.getTclassId());
            contentChapter.setColloctioned(chapters.getColloctioned());

            contentChapter.setBookIsMonthly(chapters.isBookIsMonthly());
            contentChapter.setUserIsMonthly(chapters.isUserIsMonthly());
            contentChapter.setUserLevel(chapters.getUserLevel());
            contentChapter.setUserLevelPriceInfo(chapters.getUserLevelPriceInfo());
            contentChapter.setOriginalChapterPrice(chapters.getOriginalChapterPrice());
            contentChapter.setFreeReadTickets(chapters.getFreeReadTickets());
            contentChapter.setAds(chapters.getAds());
            contentChapter.setMinDiscountInfo(chapters.getMinDiscountInfo());

            contents.add(contentChapter);
        }

        // A jump replaces the whole list, so positions held from before this call are no longer
        // valid.
        readerAdapter.clearItems();
        readerAdapter.addAllItem(contents);
        // A next id of "0" marks the last chapter. Load-more is turned off and a trailing row with
        // errorState, the ids and the collection flag is appended after the content.
        if ("0".equals(chapters.getNextId())) {
            swipeToLoadLayout.setLoadMoreEnabled(false);

            ChapterContents contentsInfo = new ChapterContents();
            contentsInfo.setState(errorState);
            contentsInfo.setBid(chapters.getBid());
            contentsInfo.setCid(chapters.getCid());
            contentsInfo.setTclassId(chapters.getTclassId());
            contentsInfo.setColloctioned(chapters.getColloctioned());
            readerAdapter.insertItem(contentsInfo);
        } else {
            swipeToLoadLayout.setLoadMoreEnabled(true);
        }
    }

    /**
     * 刷新和加载更多加载章节内容
     */
    public void addData(Chapters chapters, int errorState, boolean isLoadMore) {
        // Builds rows the same way as jumpChapter; the synthetic state 0 row here does not copy
        // the minimum discount info.
        List<ChapterContents> contents = chapters.getContents();

        if (chapters.getState() == 2) {

            for (ChapterContents content : contents) {
                content.setCid(chapters.getCid());
                content.setState(chapters.getState());
                content.setBid(chapters.getBid());
                content.setPreId(chapters.getPreId());
                content.setNextId(chapters.getNextId());
                content.setTclassId(chapters.getTclassId());
                content.setColloctioned(chapters.getColloctioned());
            }
        } else if (chapters.getState() == 0) {

            ChapterContents contentChapter = new ChapterContents();
            contents = new ArrayList<>();
            contentChapter.setCid(chapters.getCid());
            contentChapter.setState(chapters.getState());
            contentChapter.setTitle(chapters.getTitle());
            contentChapter.setChapterPrice(String.valueOf(chapters.getChapterPrice()));
            contentChapter.setBid(chapters.getBid());
            contentChapter.setPreId(chapters.getPreId());
            contentChapter.setNextId(chapters.getNextId());
            contentChapter.setTclassId(chapters.getTclassId());
            contentChapter.setColloctioned(chapters.getColloctioned());

            contentChapter.setBookIsMonthly(chapters.isBookIsMonthly());
            contentChapter.setUserIsMonthly(chapters.isUserIsMonthly());
            contentChapter.setUserLevel(chapters.getUserLevel());
            contentChapter.setUserLevelPriceInfo(chapters.getUserLevelPriceInfo());
            contentChapter.setOriginalChapterPrice(chapters.getOriginalChapterPrice());
            contentChapter.setFreeReadTickets(chapters.getFreeReadTickets());
            contentChapter.setAds(chapters.getAds());

            contents.add(contentChapter);
        }

        // Load-more appends at the end and stops the bottom indicator. Only in this branch can a
        // last-chapter marker row be added.
        if (isLoadMore) {
            readerAdapter.insertItems(contents);
            swipeToLoadLayout.setLoadingMore(false);
            if ("0".equals(chapters.getNextId())) {
                swipeToLoadLayout.setLoadMoreEnabled(false);

                ChapterContents contentsInfo = new ChapterContents();
                contentsInfo.setState(errorState);
                contentsInfo.setBid(chapters.getBid());
                contentsInfo.setCid(chapters.getCid());
                contentsInfo.setTclassId(chapters.getTclassId());
                contentsInfo.setColloctioned(chapters.getColloctioned());
                readerAdapter.insertItem(contentsInfo);
            }
        } else {
            // A refresh puts the previous chapter's rows at position 0, above the current content,
            // and stops the top indicator.
            readerAdapter.insertItems(0, contents);
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    /**
     * 刷新未订阅章节的订阅状态
     */
    public void refreshSubscribeView() {
        // Rebinds only state 0 rows, the single synthetic rows, so their view can update without
        // touching loaded paragraphs.
        if (readerAdapter == null) return;
        List<ChapterContents> listItem = readerAdapter.getListItem();
        if (listItem == null || listItem.size() <= 0) return;
        for (int i = 0; i < listItem.size(); i++) {
            if (listItem.get(i).getState() == 0) {
                readerAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * 刷新章节结束提示界面
     */
    public void refreshFinishView() {
        if (readerAdapter == null) return;
        List<ChapterContents> listItem = readerAdapter.getListItem();
        if (listItem == null || listItem.size() <= 0) return;
        for (int i = 0; i < listItem.size(); i++) {
            // Rows with state 1 or 9 are the ones this method and the scroll listener treat as
            // finish rows; they are rebound in place.
            if (listItem.get(i).getState() == 1
                    || listItem.get(i).getState() == 9) {
                readerAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * 刷新章节结束提示界面的收藏状态
     */
    public void refreshFinishViewCollection(int colloctioned) {
        if (readerAdapter == null) return;
        List<ChapterContents> listItem = readerAdapter.getListItem();
        if (listItem == null || listItem.size() <= 0) return;
        for (int i = 0; i < listItem.size(); i++) {
            if (listItem.get(i).getState() == 1
                    || listItem.get(i).getState() == 9) {
                // The new flag is written into the adapter's own row object before the rebind, so
                // the view shows the value passed in here.
                listItem.get(i).setColloctioned(colloctioned);
                readerAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Rebinds every row one at a time, so each visible holder is bound again after an orientation
     * change.
     */
    public void orientationRefreshView() {
        List<ChapterContents> listItem = readerAdapter.getListItem();
        if (listItem == null || listItem.size() <= 0) return;
        for (int i = 0; i < listItem.size(); i++) {
            readerAdapter.notifyItemChanged(i);
        }
    }

    /**
     * Stops whichever swipe indicator is running; it does nothing before configViews has found the
     * layout.
     */
    public void setSwipeToLoadLayout() {
        if (swipeToLoadLayout != null) {
            if (swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadingMore(false);
            }
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The previous chapter is worked out from the first row. A previous id of "0" shows the
        // first-page toast and stops the spinner instead of sending a request. An empty list
        // requests nothing.
        List<ChapterContents> listItem = readerAdapter.getListItem();
        if (listItem != null && listItem.size() > 0) {
            ChapterContents chapterContents = listItem.get(0);
            if (listener != null && !"0".equals(chapterContents.getPreId())) {
                listener.onLoadChapterContent(chapterContents.getBid(), chapterContents.getPreId(), false);
            } else if ("0".equals(chapterContents.getPreId())) {
                ToastUtils.showLongToast(R.string.first_page);
                swipeToLoadLayout.setRefreshing(false);
            }
        }
        // When offline, both indicators stop right after any request is sent, so the spinner does
        // not wait for a reply that cannot come.
        if (!NetworkUtils.isAvailable(mContext)) {
            setSwipeToLoadLayout();
        }
    }

    @Override
    public void onLoadMore() {
        // The next chapter is worked out from the last row, which may be the last-chapter marker
        // row; a next id of "0" or a null listener sends no request.
        List<ChapterContents> listItem = readerAdapter.getListItem();
        if (listItem != null && listItem.size() > 0) {
            ChapterContents chapterContents = listItem.get(listItem.size() - 1);
            if (listener != null && !"0".equals(chapterContents.getNextId())) {
                listener.onLoadChapterContent(chapterContents.getBid(), chapterContents.getNextId(), true);
            }
        }
        if (!NetworkUtils.isAvailable(mContext)) {
            setSwipeToLoadLayout();
        }
    }
}
