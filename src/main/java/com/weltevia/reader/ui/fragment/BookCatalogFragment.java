/*
 * Shows one book's chapter list in a two-column grid and opens the reader on the tapped chapter.
 * initData reads the book id from the arguments and asks BookCatalogPresenter for the chapters in
 * ascending order. The presenter answers through showChapters, which numbers the chapters and
 * refills BookCatalogAdapter. The sort button flips the adapter order. A host can push a
 * BookDetailInfo and the current chapter id through the public setters, so a tap can reuse a
 * reader that is already open.
 */
package com.weltevia.reader.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseFragment;
import com.weltevia.reader.bean.BookDetailInfo;
import com.weltevia.reader.bean.CatalogData;
import com.weltevia.reader.bean.CatalogInfo;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.ui.activity.ReadActivity;
import com.weltevia.reader.ui.adapter.BookCatalogAdapter;
import com.weltevia.reader.ui.contract.BookCatalogContract;
import com.weltevia.reader.ui.presenter.BookCatalogPresenter;
import com.weltevia.reader.utils.FormatUtils;
import com.weltevia.reader.view.recyclerview.MyRecyclerview;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;

import java.util.Map;

/**
 * @ClassName: BookCatalogFragment
 * @Description: 漫画目录
 */
public class BookCatalogFragment extends BaseFragment<BookCatalogPresenter> implements BookCatalogContract.View {

    @BindView(R.id.recycler_view)
    MyRecyclerview mRecyclerView;

    @BindView(R.id.btn_sort)
    TextView btnSort;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.tv_book_state)
    TextView tvBookState;

    BookCatalogAdapter catalogAdapter;

    /**
     * "0" means no book is known; getChapters sends no request while bid is "0" or empty.
     */
    private String bid = "0";
    private BookDetailInfo bookDetailInfo = null;

    @Override
    public void configViews() {
        catalogAdapter = new BookCatalogAdapter(mContext);
        // Two columns, so each grid row holds two chapters.
        GridLayoutManager manager = new GridLayoutManager(getSupportActivity(), 2);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(catalogAdapter);
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void initData() {
        initPresenter(new BookCatalogPresenter(this));

        Bundle data = getArguments();
        // Bundle.getString yields null when "BookId" is absent, and getChapters treats null the
        // same as "0".
        bid = data != null ? data.getString("BookId") : "0";
        getChapters();
    }

    @Override
    public void bindEvent() {
        btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button label doubles as the sort state. While it shows text_sort_1, a tap
                // switches it to text_sort_2 and calls compareSort(false); any other label
                // switches it back and calls compareSort(true).
                if (btnSort.getText().toString().equals(getString(R.string.text_sort_1))) {
                    btnSort.setText(R.string.text_sort_2);
                    catalogAdapter.compareSort(false);
                } else {
                    btnSort.setText(R.string.text_sort_1);
                    catalogAdapter.compareSort(true);
                }
            }
        });

        //adapter 条目点击监听
        catalogAdapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                CatalogInfo catalogInfo = catalogAdapter.getItem(position);
                if (catalogInfo == null) {
                    return;
                }

                // When a reader is already open, the tap gives it the stored BookDetailInfo with
                // the chosen chapter id instead of starting a new reader. If setBookDetailInfo was
                // never called, the tap does nothing in this branch.
                if (ReadActivity.getInstance() != null) {
                    if (bookDetailInfo != null) {
                        bookDetailInfo.setCid(catalogInfo.getCid());
                        ReadActivity.getInstance().setBookDetailInfo(bookDetailInfo);
                        ReadActivity.getInstance().finishAllActivity();
                    }
                } else {
                    // With no reader open, a new ReadActivity gets the chapter's own book id and
                    // chapter id as extras.
                    Bundle data = new Bundle();
                    data.putString("BookId", catalogInfo.getBid());
                    data.putString("BookCid", catalogInfo.getCid());
                    mContext.baseStartActivity(ReadActivity.class, data);
                }
            }
        });
    }

    public void setBookDetailInfo(BookDetailInfo bookDetailInfo) {
        this.bookDetailInfo = bookDetailInfo;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_book_catalog;
    }

    public void getChapters() {

        if (TextUtils.isEmpty(bid)|| "0".equals(bid)) {
            return;
        }

        Map<String, String> map = AbsHashParams.getMap();
        map.put("bid", String.valueOf(bid));
        // Ascending order matters here, because showChapters numbers each chapter by its index in
        // this response.
        map.put("sortType", "ASC");

        mPresenter.getChapters(map);
    }


    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void showChapters(CatalogData catalogDatas) {

        if (catalogDatas != null) {
            setTvTime(catalogDatas.getCount(), catalogDatas.getLastUpdateTime());
            if (catalogDatas.getList() != null && catalogDatas.getList().size() > 0) {
                // Each chapter's orders becomes its index in the ascending response; for example,
                // three chapters get 0, 1 and 2.
                for (int i = 0; i < catalogDatas.getList().size(); i++) {
                    catalogDatas.getList().get(i).setOrders(i);
                }
                // The adapter's items are replaced rather than appended, then re-sorted with
                // compareSort(true). An empty or missing list leaves the previous items on screen,
                // though the update time is still refreshed.
                this.catalogAdapter.setData(catalogDatas);
                this.catalogAdapter.addAllAndClear(catalogDatas.getList());
                this.catalogAdapter.compareSort(true);
            }


        }

    }

    /**
     * Marks cid in the adapter and scrolls to the position the adapter reports for it. Nothing
     * happens before configViews has created the adapter.
     */
    public void setCatalogAdapterCid(String cid) {
        if (catalogAdapter != null) {
            catalogAdapter.setCid(cid);
            int position = catalogAdapter.getCatalogPosition(cid);
            mRecyclerView.scrollToPosition(position);
        }
    }

    public void setTvBookState(String bookState) {
        // An empty state string keeps the current text, and an unbound view is skipped.
        if (!TextUtils.isEmpty(bookState) && null != tvBookState) {
            tvBookState.setText(bookState);
        }

    }

    public void setTvTime(int count, String update) {
        if (!TextUtils.isEmpty(update)) {
            // The update string is turned into a time value and shown with the pattern yyyy-MM-dd,
            // together with the chapter count, in text_book_update_time. An empty string leaves
            // the text unchanged.
            long updateTime = FormatUtils.getDate(update);
            if (null != tvTime) {
                tvTime.setText(mContext.getString(R.string.text_book_update_time, count, FormatUtils.getDescriptionTimeFromDate(updateTime, "yyyy-MM-dd")));
            }
        }
    }

}
