/*
 * Shows search results as book rows, plus a "no more" footer row for items whose type is 1.
 * getItemViewType reads each BookInfo's type, onCreateViewHolder switches the base adapter's
 * layout id before inflating, and convert binds only non-footer rows, sizing the cover from the
 * screen and filling title, keywords, hits, state and a collect button. A collect click goes to
 * the optional OnCollectionClickListener with the book id. setBookCollectState lets outside code
 * mark a book and rebind only its row.
 */
package com.weltevia.reader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.R;
import com.weltevia.reader.bean.BookInfo;
import com.weltevia.reader.ui.listener.OnCollectionClickListener;
import com.weltevia.reader.utils.FormatUtils;
import com.weltevia.reader.utils.ScreenUtils;
import com.weltevia.reader.utils.UIHelper;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.adapter.BaseViewHolder;

public class SearchResultAdapter extends BaseRecylerAdapter<BookInfo> {

    private Context context;

    /**
     * Stays null with the one-argument constructor, and then collect clicks do nothing.
     */
    private OnCollectionClickListener listener = null;

    public SearchResultAdapter(Context context) {
        super(context, R.layout.item_search_result_list);
        this.context = context;

    }


    public SearchResultAdapter(Context context, OnCollectionClickListener listener) {
        super(context, R.layout.item_search_result_list);
        this.context = context;

        this.listener = listener;

    }


    @Override
    public int getItemViewType(int position) {
        // With a null or empty list the type falls back to 1, the footer type.
        if (mList != null && mList.size() > 0) {
            return mList.get(position).getType();
        }
        return 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // The layout id must be set before super inflates: type 0 gets a result row and any
            // other type gets the no-more layout.
            setmLayoutId(R.layout.item_search_result_list);
        } else {
            setmLayoutId(R.layout.view_nomore_layout);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(BaseViewHolder helper, int position) {
        // Footer rows (type 1) have nothing to bind.
        if (getItemViewType(position) != 1) {
            int screenWidth = CartoonApplication.getsInstance().getWidth();
            int screenHeight = CartoonApplication.getsInstance().getHeight();
            // If the application knows either screen dimension the sizing uses them; otherwise the
            // overload without screen sizes is called.
            if (screenWidth > 0 || screenHeight > 0) {
                ScreenUtils.setViewLayoutParams(helper.getView(R.id.iv_icon), 4, UIHelper.dip2px(context, 20), screenWidth, screenHeight, 15, 11);
            } else {
                ScreenUtils.setViewLayoutParams(helper.getView(R.id.iv_icon), 4, UIHelper.dip2px(context, 20), 15, 11);
            }
            ViewGroup.LayoutParams params = helper.getHolderView().getLayoutParams();
            // The row is made 20dp taller than the cover, so its height follows the computed cover
            // size.
            params.height = helper.getView(R.id.iv_icon).getLayoutParams().height + ScreenUtils.dpToPxInt(20);
            helper.getHolderView().setLayoutParams(params);

            final BookInfo bookInfo = getItem(position);
            if (bookInfo != null) {
                helper.setImageUrl(CartoonApplication.getsInstance(), R.id.iv_icon, bookInfo.getCover(), R.mipmap.zwt_sma_icon);
                helper.setText(R.id.tv_book_title, bookInfo.getBookTitle());
                helper.setText(R.id.tv_key_word, bookInfo.getKeywords() + "\t|\t" + bookInfo.getAuthor());
                int hits = bookInfo.getHits();
                // Hits of 0 or less fall back to the hot count, so hits 0 and hot 1200 shows the
                // formatted 1200.
                helper.setText(R.id.tv_book_hits, FormatUtils.formatWordCount(hits > 0 ? hits : bookInfo.getHot()));
                if (!TextUtils.isEmpty(bookInfo.getState())) {
                    // A state of "9" or "完结" shows the finished label; any other state, or an
                    // empty one, shows the last update title.
                    if (bookInfo.getState().equals("9") || bookInfo.getState().equals("完结")) {
                        helper.setText(R.id.tv_book_state, context.getResources().getString(R.string.text_book_finish));
                    } else {
                        helper.setText(R.id.tv_book_state, bookInfo.getLastUpdateTitle());
                    }
                } else {
                    helper.setText(R.id.tv_book_state, bookInfo.getLastUpdateTitle());
                }
                // Either flag equal to 1 counts as collected. Because views are reused, both
                // branches set clickability explicitly.
                if (bookInfo.getColloctioned() == 1 || bookInfo.getCollectState() == 1) {
                    helper.setImageResource(R.id.btn_collect, R.mipmap.ysc__zh_ss_icon);
                    helper.getView(R.id.btn_collect).setClickable(false);
                } else {
                    helper.setImageResource(R.id.btn_collect, R.mipmap.sc_ss_icon);
                    helper.getView(R.id.btn_collect).setClickable(true);
                    helper.setOnClickListener(R.id.btn_collect, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // The id must be a decimal integer string, or parseInt throws
                                // NumberFormatException when the button is clicked.
                                listener.onCollectionClick(Integer.parseInt(bookInfo.getBid()));
                            }
                        }
                    });
                }

            }
        }
    }


    /**
     * 设置书籍收藏状态
     */
    public void setBookCollectState(String bookId, int state) {
        // Scans items in order and updates only the first whose id equals bookId; a null or empty
        // bookId changes nothing. Only colloctioned is written, and convert also checks
        // collectState, so passing 0 shows the uncollected icon only when collectState is not 1.
        // notifyItemChanged then rebinds just that row.
        BookInfo info;
        for (int i = 0; i < getItemCount(); i++) {
            info = getItem(i);
            if (info != null) {
                if (!TextUtils.isEmpty(bookId) && bookId.equals(info.getBid())) {
                    info.setColloctioned(state);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }
}
