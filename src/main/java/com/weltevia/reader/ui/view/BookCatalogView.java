/*
 * Shows a book's chapter catalog as a two-column grid, with labels for update time, chapter count
 * and book state, plus a button that flips the sort order. getChapters asks BookCatalogPresenter
 * for the list, always ascending. The presenter answers through showChapters, which numbers the
 * chapters, loads them into BookCatalogAdapter and sorts them to match the button. Clicking a
 * chapter posts a MessageEvent tagged "ReaderCatalog" with its CatalogInfo on the default
 * EventBus. bindEvent needs the adapter made in configViews, and getChapters the presenter set in
 * initData.
 */
package com.weltevia.reader.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseFrameLayout;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.CatalogData;
import com.weltevia.reader.bean.CatalogInfo;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.ui.adapter.BookCatalogAdapter;
import com.weltevia.reader.ui.contract.BookCatalogContract;
import com.weltevia.reader.ui.presenter.BookCatalogPresenter;
import com.weltevia.reader.utils.FormatUtils;
import com.weltevia.reader.view.recyclerview.MyRecyclerview;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BookCatalogView extends BaseFrameLayout<BookCatalogPresenter> implements BookCatalogContract.View {

    BookCatalogAdapter catalogAdapter;

    @BindView(R.id.recycler_view)
    MyRecyclerview mRecyclerView;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.tv_book_state)
    TextView tvBookState;

    @BindView(R.id.btn_sort)
    TextView btnSort;


    public BookCatalogView(Context context) {
        super(context);
    }

    public BookCatalogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookCatalogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void configViews() {
        catalogAdapter = new BookCatalogAdapter(mContext, true);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(catalogAdapter);
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void initData() {
        initPresenter(new BookCatalogPresenter(this));
    }

    @Override
    public void bindEvent() {
        btnSort.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text holds the sort state. When it reads text_sort_1, a click
                // switches it to text_sort_2 and calls compareSort(false); otherwise it goes back
                // to text_sort_1 with compareSort(true). This relies on the label matching the
                // string resource exactly.
                if (btnSort.getText().toString().equals(mContext.getResources().getString(R.string.text_sort_1))) {
                    btnSort.setText(R.string.text_sort_2);
                    catalogAdapter.compareSort(false);
                } else {
                    btnSort.setText(R.string.text_sort_1);
                    catalogAdapter.compareSort(true);
                }
            }
        });
        catalogAdapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                CatalogInfo catalogInfo = catalogAdapter.getItem(position);
                // A null item posts no event.
                if (catalogInfo != null) {
                    EventBus.getDefault().post(new MessageEvent("ReaderCatalog", catalogInfo));
                }
            }
        });
    }

    public void getChapters(String bookId) {
        // An empty id or "0" sends no request and leaves the current catalog unchanged.
        if (TextUtils.isEmpty(bookId) || "0".equals(bookId)) {
            return;
        }
        Map<String, String> params = AbsHashParams.getMap();
        params.put("bid", bookId);
        // The server list is always requested ascending; the order on screen is applied afterwards
        // by compareSort in showChapters.
        params.put("sortType", "ASC");
        mPresenter.getChapters(params);
    }

    @Override
    public void showChapters(CatalogData data) {
        if (data != null) {
            // The time label is refreshed even when the list is null or empty, in which case the
            // adapter keeps its previous items.
            setTvTime(data.getCount(), data.getLastUpdateTime());
            if (data.getList() != null && data.getList().size() > 0) {
                for (int i = 0; i < data.getList().size(); i++) {
                    // Stamps each chapter with its 0-based position in the ascending server list
                    // before any re-sort moves it. For example, three chapters get orders 0, 1 and
                    // 2.
                    data.getList().get(i).setOrders(i);
                }
                // setData comes before the items are replaced, and the list is then sorted in the
                // order the sort label shows (text_sort_1, the layout's label, is compareSort(true)).
                catalogAdapter.setData(data);
                catalogAdapter.addAllAndClear(data.getList());
                catalogAdapter.compareSort(btnSort.getText().toString().equals(mContext.getResources().getString(R.string.text_sort_1)));
            }
        }
    }

    public void setCatalogAdapterCid(String cid) {
        if (catalogAdapter != null) {
            catalogAdapter.setCid(cid);
            // Marks the chapter with this id as current, then scrolls to the position the adapter
            // reports for it. Before configViews the adapter is null and nothing happens.
            mRecyclerView.scrollToPosition(catalogAdapter.getCatalogPosition(cid));
        }
    }

    public void setTvBookState(String bookState) {
        // Empty text is ignored, so the previous state stays on screen.
        if (!TextUtils.isEmpty(bookState) && tvBookState != null) {
            tvBookState.setText(bookState);
        }
    }

    @Override
    public void showLoading() {

    }

    public void setTvTime(int count, String lastUpdateTime) {
        if (!TextUtils.isEmpty(lastUpdateTime)) {
            // The time string is parsed to a long, then formatted with the pattern yyyy-MM-dd into
            // text_book_update_time, with count as the first format argument. An empty time leaves
            // the label unchanged.
            long dataTime = FormatUtils.getDate(lastUpdateTime);
            if (tvTime != null) {
                tvTime.setText(mContext.getString(R.string.text_book_update_time, count, FormatUtils.getDescriptionTimeFromDate(dataTime, "yyyy-MM-dd")));
            }
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_book_catalog;
    }
}
