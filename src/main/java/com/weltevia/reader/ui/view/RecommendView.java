/*
 * Shows one recommendation section: a header with title, description and icon, an optional "more"
 * button, an optional featured book, and a grid or row of books in a RecyclerView. configViews
 * creates the list adapter and gives it to the RecyclerView, so setRecommendInfo must run after
 * it. setRecommendInfo fills that adapter and picks the layout from the section's type string. The
 * stored section is shared with the click handlers, which open a web page, book details or the
 * more-list screen and report taps as analytics events named by the section title.
 */
package com.weltevia.reader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseFrameLayout;
import com.weltevia.reader.bean.BookInfo;
import com.weltevia.reader.bean.RecommendInfo;
import com.weltevia.reader.ui.activity.BookDetailActivity;
import com.weltevia.reader.ui.activity.RecommendMoreListActivity;
import com.weltevia.reader.ui.activity.WebH5Activity;
import com.weltevia.reader.ui.adapter.RecommendListAdapter;
import com.weltevia.reader.utils.MD5Utils;
import com.weltevia.reader.utils.ScreenUtils;
import com.weltevia.reader.utils.UIHelper;
import com.weltevia.reader.view.recyclerview.MeasureRecyclerView;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.decoration.DividerGridDecoration;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The view is its own adapter's item click listener, so list taps arrive in onItemClick with the
 * adapter position.
 */
public class RecommendView extends BaseFrameLayout implements BaseRecylerAdapter.OnItemClickLitener {

    @BindView(R.id.recommend_type_layout)
    View recommendTypeLayout;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.btn_more)
    View btnMore;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.recycler_view)
    MeasureRecyclerView recyclerView;
    @BindView(R.id.iv_recommend_icon)
    ImageView recommendIcon;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.tv_sub_desc)
    TextView tvSubDesc;
    @BindView(R.id.card_view)
    CardView cardView;
    /**
     * Set in configViews; setRecommendInfo fills it and onItemClick reads items back from it.
     */
    private RecommendListAdapter recommendListAdapter;
    /**
     * Last section given to setRecommendInfo; the more button and onItemClick read it when tapped.
     */
    private RecommendInfo recommendInfo;

    public RecommendView(Context context) {
        super(context);
    }

    public RecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_recommend_layout;
    }

    @Override
    public void configViews() {
        recommendListAdapter = new RecommendListAdapter(getContext());
        recommendListAdapter.setOnItemClickLitener(this);
        recyclerView.setAdapter(recommendListAdapter);
        recyclerView.setHasFixedSize(true);
        // With nested scrolling off, the list does not take part in a parent's nested scrolling.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindEvent() {
        btnMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more-list screen gets the section title as "category" and the section name
                // as "category_type".
                Bundle bundle = new Bundle();
                bundle.putString("category", recommendInfo.getTitle());
                bundle.putString("category_type", recommendInfo.getSectionName());

                Intent intent = new Intent();
                intent.setClass(mContext, RecommendMoreListActivity.class);
                intent.putExtras(bundle);
                // REORDER_TO_FRONT brings an existing instance of the activity to the front of its
                // task instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mContext.startActivity(intent);

                if (recommendInfo != null) {
                    Map<String, String> map = new HashMap<String, String>();
                    // The device id sent with the event is the MD5 of the MAC address, or of the
                    // fixed string "Android" when no MAC is known.
                    String mac = CartoonApplication.getsInstance().getMac();
                    map.put("deviceid", MD5Utils.getMD5String(mac != null ? mac : "Android"));
                    // The event is named after the section title, with a fixed label that marks
                    // taps on the more button.
                    TCAgent.onEvent(mContext, recommendInfo.getTitle(), "更多" , map);
                }
            }
        });
    }

    /**
     * Sets a grid of spanCount rows or columns in the given orientation and adds a transparent
     * divider of dividerWidth between cells. It also sets left, right and bottom margins given in
     * dp, converted to pixels, with the top margin always zero. For example, spanCount 2 with
     * VERTICAL gives two columns. The layout params are cast to LinearLayout.LayoutParams, so the
     * list must sit inside a LinearLayout.
     */
    public void setGridLayoutManager(int spanCount, int orientation, int dividerWidth, int spaceLeft, int spaceRight, int spaceBottom) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount, orientation, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        DividerGridDecoration dividerGridDecoration = new DividerGridDecoration(ContextCompat.getColor(mContext, R.color.transparent), dividerWidth, true);
        // The decoration takes its span count from the manager so the two agree.
        dividerGridDecoration.setSpanCount(gridLayoutManager.getSpanCount());
        recyclerView.addItemDecoration(dividerGridDecoration);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.setMargins(UIHelper.dip2px(mContext, spaceLeft), 0, UIHelper.dip2px(mContext, spaceRight), UIHelper.dip2px(mContext, spaceBottom));
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Fills the view from a section and lays it out by type: "1" is a two-column grid, "2" a
     * single column, "3" and "4" three columns, and "5" one horizontal row. Any other type keeps
     * whatever layout manager the list already has. Type and, for "3", section name choose the
     * header icon's placeholder. A null section is ignored.
     */
    public void setRecommendInfo(RecommendInfo recommendInfo) {
        if (recommendInfo != null) {
            this.recommendInfo = recommendInfo;
            tvTitle.setText(this.recommendInfo.getTitle());
            tvDesc.setText(this.recommendInfo.getDesc());
            // A missing type is read as empty, which no branch below matches.
            String type = this.recommendInfo.getType() != null ? this.recommendInfo.getType() : "";
            // The more button is hidden for an empty type and for "1" and shown for any other
            // value; type "5" hides it again below.
            btnMore.setVisibility(TextUtils.isEmpty(type) || type.equals("1") ? View.GONE : View.VISIBLE);
            // The featured block starts hidden; only type "4" with at least one item shows it.
            recommendTypeLayout.setVisibility(View.GONE);
            int recommendIconRes = R.mipmap.cnxh_icon;
            if (type.equals("1")) {
                setGridLayoutManager(2, GridLayoutManager.VERTICAL, 30, 10, 10, 5);
            } else if (type.equals("2")) {
                setGridLayoutManager(1, GridLayoutManager.VERTICAL, 30, 10, 10, 0);
                recommendIconRes = R.mipmap.rmtj_icon;
            } else if (type.equals("3")) {
                setGridLayoutManager(3, GridLayoutManager.VERTICAL, 30, 10, 10, 5);
                // For type "3" the section name picks the placeholder; other names keep the
                // default icon.
                if ("newOnline".equals(recommendInfo.getSectionName())) {
                    recommendIconRes = R.mipmap.zxsj_sy_icon;
                } else if ("people".equals(recommendInfo.getSectionName())) {
                    recommendIconRes = R.mipmap.zrmh_sy_icon;
                }
            } else if (type.equals("4")) {
                setGridLayoutManager(3, GridLayoutManager.VERTICAL, 30, 10, 10, 5);
                recommendIconRes = R.mipmap.sxwj_sy_icon;
                if (this.recommendInfo.getItems() != null && this.recommendInfo.getItems().size() > 0) {
                    recommendTypeLayout.setVisibility(View.VISIBLE);
                    // The first item becomes the featured book shown above the grid.
                    final BookInfo bookInfo = this.recommendInfo.getItems().get(0);
                    if (bookInfo != null) {
                        tvSubTitle.setText(bookInfo.getBookTitle());
                        tvSubDesc.setText(bookInfo.getLastUpdateTitle());
                        Glide.with(mContext).load(bookInfo.getCover()).placeholder(R.mipmap.zwt_big_icon).crossFade(100).into(recommendIcon);
                        ScreenUtils.setViewLayoutParams(cardView, 1, UIHelper.dip2px(mContext, 20f), 1, 2);
                    }
                    // Tapping the featured block routes the same way as a list tap in onItemClick,
                    // but sends no analytics event.
                    recommendTypeLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bookInfo != null) {
                                if (!TextUtils.isEmpty(bookInfo.getUrl())) {
                                    // 跳H5界面
                                    Intent intent = new Intent(mContext, WebH5Activity.class);
                                    // Paid books with "monthly" in their URL open the web page
                                    // with action "monthly", other paid books use "pay", and free
                                    // books set no action.
                                    if (bookInfo.isPay()) {// 收费的漫画
                                        if (bookInfo.getUrl().contains("monthly")) {
                                            intent.setAction("monthly");
                                        } else {
                                            intent.setAction("pay");
                                        }
                                    }
                                    intent.putExtra("url", bookInfo.getUrl());
                                    mContext.startActivity(intent);
                                } else {
                                    Bundle bundle = new Bundle();
                                    // A blank book id is sent as "0".
                                    bundle.putString("BookId", TextUtils.isEmpty(bookInfo.getBid()) ? "0" : bookInfo.getBid());
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, BookDetailActivity.class);
                                    intent.putExtras(bundle);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    });
                    // Removing the featured item from the list returned by getItems keeps it out
                    // of the grid filled from that list below.
                    this.recommendInfo.getItems().remove(0);
                }
            } else if (type.equals("5")) {
                btnMore.setVisibility(View.GONE);
                setGridLayoutManager(1, GridLayoutManager.HORIZONTAL, 20, 10, 10, 15);
            }

            // The header icon loads from the section's icon URL, showing the chosen placeholder
            // until then and cross-fading over 100 ms.
            Glide.with(mContext).load(this.recommendInfo.getIcon()).placeholder(recommendIconRes).crossFade(100).into(ivIcon);
            recommendListAdapter.setType(type);
            if (!type.equals("5")) {
                // A null item list adds nothing to the adapter.
                if (this.recommendInfo.getItems() != null) {
                    recommendListAdapter.addAllItem(this.recommendInfo.getItems());
                }
            } else {
                if (this.recommendInfo.getItems() != null && this.recommendInfo.getItems().size() > 0) {
                    // Type "5" leaves out the first item; an empty list adds nothing.
                    recommendListAdapter.addAllItem(this.recommendInfo.getItems().subList(1, this.recommendInfo.getItems().size()));
                }
            }
        }
    }

    /**
     * Opens the tapped book: a web page when it has a URL, with action "monthly" or "pay" for paid
     * books, otherwise the detail screen by book id. It then reports an event named by the section
     * title, labelled with the 1-based position, so position 0 is sent as "1". A null item does
     * nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        BookInfo bookInfo = recommendListAdapter.getItem(position);
        if (bookInfo != null) {
            if (!TextUtils.isEmpty(bookInfo.getUrl())) {
                // 跳H5界面
                Intent intent = new Intent(mContext, WebH5Activity.class);
                if (bookInfo.isPay()) {// 收费的漫画
                    if (bookInfo.getUrl().contains("monthly")) {
                        intent.setAction("monthly");
                    } else {
                        intent.setAction("pay");
                    }
                }
                intent.putExtra("url", bookInfo.getUrl());
                mContext.startActivity(intent);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("BookId", TextUtils.isEmpty(bookInfo.getBid()) ? "0" : bookInfo.getBid());
                Intent intent = new Intent();
                intent.setClass(mContext, BookDetailActivity.class);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mContext.startActivity(intent);
            }

            if (recommendInfo != null) {
                Map<String, String> map = new HashMap<String, String>();
                String mac = CartoonApplication.getsInstance().getMac();
                map.put("deviceid", MD5Utils.getMD5String(mac != null ? mac : "Android"));
                TCAgent.onEvent(mContext, recommendInfo.getTitle(), String.valueOf(position + 1) , map);
            }
        }
    }
}
