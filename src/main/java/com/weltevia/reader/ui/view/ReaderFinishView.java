/*
 * Builds the end-of-book panel in the reader, with a headline and description, collect, comment
 * and bookshelf buttons, and a row of related-book slots paged through a list taken from
 * ReadActivity. initData sizes the panel to the application's stored width and height and picks
 * the slot count: 3 when the requested orientation is portrait, otherwise 5. It then shows a page.
 * setState supplies the chapter whose state and collected flag update() renders. sameBookIndex is
 * a 1-based page number shared by setSameBookData, which advances and wraps it, and
 * updateSameBookView, which turns it into a sublist and fills the slots. bindEvent needs the views
 * that configViews looks up, so it has to run after it.
 */
package com.weltevia.reader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.MainActivity;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseFrameLayout;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.BookInfo;
import com.weltevia.reader.bean.ChapterContents;
import com.weltevia.reader.manager.SettingManager;
import com.weltevia.reader.ui.activity.BookDetailActivity;
import com.weltevia.reader.ui.activity.CommentActivity;
import com.weltevia.reader.ui.activity.ReadActivity;
import com.weltevia.reader.utils.MD5Utils;
import com.weltevia.reader.utils.ScreenUtils;
import com.weltevia.reader.utils.SharedPreferencesUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ReaderFinishView extends BaseFrameLayout {

    TextView tvBookState;
    TextView tvDesc;
    TextView btnCollect;
    TextView btnComment;
    TextView btnBookShelf;
    View ivRefresh;
    View errorLayout;
    View errorBtn;


    LinearLayout sameBookLayout;
    /**
     * Number of slots in use: 3 or 5, recomputed from the orientation in initData and again on the
     * first layout pass.
     */
    private int sameBookCount = 3;
    /**
     * Zero means no page has been chosen yet, and updateSameBookView then shows the first page.
     */
    private int sameBookIndex = 0;
    private List<BookInfo> sameBookList = null;

    /**
     * Only 9 changes the texts in update(). Any other value leaves the headline and description as
     * the layout set them.
     */
    private int state = 1;
    /**
     * Lets the global layout listener do its resizing only once, on the first pass after initData.
     */
    private boolean isGlobalLayout = false;

    /**
     * Null until setState. While it is null, collect and comment clicks do nothing beyond the
     * collect event.
     */
    private ChapterContents chapter = null;

    public ReaderFinishView(Context context) {
        super(context);
    }

    public ReaderFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReaderFinishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_reader_finish;
    }

    @Override
    public void configViews() {
        tvBookState = findViewById(R.id.tv_book_state);
        tvDesc = findViewById(R.id.tv_desc);
        btnCollect = findViewById(R.id.btn_collect);
        btnComment = findViewById(R.id.btn_comment);
        btnBookShelf = findViewById(R.id.btn_book_shelf);
        ivRefresh = findViewById(R.id.ivRefresh);
        errorLayout = findViewById(R.id.error_layout);
        errorBtn = findViewById(R.id.errorView_tv);

        sameBookLayout = findViewById(R.id.same_book_layout);
    }

    @Override
    public void initData() {
        // The first sameBookCount children are shown and the rest are GONE. With 5 children in
        // portrait, slots 0 to 2 are visible and 3 and 4 are hidden.
        sameBookCount = isPortrait() ? 3 : 5;
        if(sameBookLayout != null){
            for(int i = 0;i < sameBookLayout.getChildCount(); i++){
                View childView = sameBookLayout.getChildAt(i);
                childView.setVisibility(GONE);
                if(i < sameBookCount){
                    childView.setVisibility(VISIBLE);
                }
            }
        }
        // Read once here and captured by the layout listener below.
        final int width =  CartoonApplication.getsInstance().getWidth();
        final int height = CartoonApplication.getsInstance().getHeight();

        // If the view already has layout params, size it now and show the current list.
        // Otherwise load the list now and size the view on the first layout pass.
        ViewGroup.LayoutParams params = parentView.getLayoutParams();
        if(params != null){
            // The display's width and height follow the orientation, so the panel fills the
            // screen in both.
            params.width = width;
            params.height = height;
            parentView.setLayoutParams(params);
            // Keeps sameBookIndex as it is, so the page already chosen is redrawn with the current
            // slot count instead of being advanced.
            sameBookList = ReadActivity.getSameBookList();
            updateSameBookView();
        } else {
            // Reset to 0 so the increment in setSameBookData lands on page 1.
            sameBookIndex = 0;
            sameBookList = ReadActivity.getSameBookList();
            setSameBookData();
            isGlobalLayout = false;
            // The listener stays registered, but after the flag is set, later layout passes do
            // nothing.
            parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!isGlobalLayout){
                        isGlobalLayout = !isGlobalLayout;
                        boolean isPortrait = isPortrait();
                        ViewGroup.LayoutParams params = parentView.getLayoutParams();
                        params.width = width;
                        params.height = height;
                        // The slot count is recomputed at layout time, and updateSameBookView
                        // redraws without advancing the page.
                        sameBookCount = isPortrait ? 3 : 5;
                        updateSameBookView();
                    }
                }
            });
        }
    }

    @Override
    public void bindEvent() {
        btnCollect.setOnClickListener(onClickListener);
        btnComment.setOnClickListener(onClickListener);
        btnBookShelf.setOnClickListener(onClickListener);
        ivRefresh.setOnClickListener(onClickListener);
        errorBtn.setOnClickListener(onClickListener);
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_book_shelf:
                    if (mContext != null) {
                        // When a main screen already exists, it is told over the event bus and
                        // switched to its first tab before being started again.
                        if (MainActivity.getInstance() != null) {
                            EventBus.getDefault().post(new MessageEvent("BookShelf"));
                            MainActivity.getInstance().setCurrentItem(0);
                        }
                        Intent intent = new Intent(mContext, MainActivity.class);
                        // CLEAR_TOP finishes the activities above an existing MainActivity in the
                        // task instead of stacking a new one on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.btn_collect:
                    // Posted on every click, logged in or not. The local flag flips only for a
                    // logged-in user with a chapter set: 1 becomes 0, and any other value becomes
                    // 1.
                    EventBus.getDefault().post(new MessageEvent("ReaderCollect"));
                    if(SharedPreferencesUtil.getInstance().getBoolean("is_login")){
                        if(chapter != null){
                            chapter.setColloctioned(chapter.getColloctioned() != 1 ? 1 : 0);
                            update(chapter);
                        }
                    }
                    break;
                case R.id.btn_comment:
                    if(chapter != null && mContext != null){
                        Bundle bundle = new Bundle();
                        bundle.putString("BookId", chapter.getBid());
                        Intent intent = new Intent(mContext, CommentActivity.class);
                        intent.putExtras(bundle);
                        // REORDER_TO_FRONT brings an already running CommentActivity forward
                        // rather than creating another.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.ivRefresh:
                    // The spin lasts 700 ms and the delay below matches it, so the next page
                    // appears as the spin ends.
                    rotateAnim(v,0f);
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setSameBookData();
                        }
                    },700);
                    break;
            }
        }
    };

    public void update(ChapterContents chapter){
        if(state == 9){
            tvBookState.setText(mContext.getResources().getString(R.string.text_reader_finish));
            tvDesc.setText(mContext.getResources().getString(R.string.text_reader_comment_tips));
        }
        if(btnCollect !=null){
            // chapter must be non-null here. The bounds use the minimum width for both sides, so
            // the icon is drawn square.
            Drawable collectDrawable = getResources().getDrawable(chapter.getColloctioned() == 1 ? R.mipmap.ysc_dy_icon: R.mipmap.sc_yd__icon);
            collectDrawable.setBounds(0, 0, collectDrawable.getMinimumWidth(), collectDrawable.getMinimumWidth());
            btnCollect.setCompoundDrawables(null, collectDrawable, null, null);
        }
    }

    /**
     * Stores both values before update() so that update sees the new state.
     */
    public void setState(int state, ChapterContents chapter) {
        this.state = state;
        this.chapter = chapter;
        update(chapter);
    }

    public boolean isPortrait() {
        // Only exactly SCREEN_ORIENTATION_PORTRAIT counts. Landscape, unspecified or any other
        // requested value gives the 5-slot layout.
        return SettingManager.getInstance().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public void rotateAnim(final View v, final float fromDegrees) {
        if (v != null) {
            //默认都是相对于自身中心旋转
            Animation rotate = new RotateAnimation(fromDegrees, fromDegrees + 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setFillAfter(true);
            rotate.setDuration(700);
            rotate.setInterpolator(new AccelerateInterpolator());
            v.startAnimation(rotate);
        }
    }

    public void setSameBookData() {
        try {
            // A null or empty list shows the error layout and leaves the page number unchanged.
            // Any exception in this block is caught and ignored.
            if (sameBookList != null && sameBookList.size() > 0) {
                errorLayout.setVisibility(GONE);
                int numberCount = sameBookList.size();
                // The refresh button is hidden when every book fits in one page. For example, 3
                // books in 3 slots give no refresh.
                if (numberCount <= sameBookCount) {
                    ivRefresh.setVisibility(GONE);
                } else {
                    ivRefresh.setVisibility(VISIBLE);
                }
                sameBookIndex++;
                // The remainder is always below the count, so only the first test decides. Pages
                // round up, so with 7 books and 3 slots the index runs 1, 2, 3, then back to 1.
                if (((numberCount + sameBookCount - 1) / sameBookCount) < sameBookIndex && sameBookList.size() % sameBookCount <= sameBookCount) {
                    sameBookIndex = 1;
                }
                updateSameBookView();
            }else {
                errorLayout.setVisibility(VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    public void updateSameBookView() {
        // The page number becomes an end index. With 7 books and 3 slots, page 2 gives end 6 and
        // start 3, so subList(3, 6).
        int endIndex = sameBookIndex * sameBookCount;
        // Page 0, before any paging, is treated as the first page.
        endIndex = endIndex <= 0 ? sameBookCount : endIndex;
        List<BookInfo> sameList = null;
        int startIndex = 0;
        if(sameBookList != null){
            if (sameBookList.size() <= sameBookCount) {
                ivRefresh.setVisibility(GONE);
            } else {
                ivRefresh.setVisibility(VISIBLE);
            }
            // The end index is clamped to the list size. For page 3 of 7 books, 9 becomes 7.
            if(endIndex > sameBookList.size()){
                endIndex = sameBookList.size();
            }
        }

        if(endIndex > 0 && endIndex > sameBookCount){
            // The start index is counted back from the end, so a short last page is filled with
            // earlier books. For 7 books, page 3 is subList(4, 7) and shares one book with page 2.
            startIndex = endIndex - sameBookCount;
        }

        if(sameBookList != null && sameBookList.size() >= endIndex){
            sameList = sameBookList.subList(startIndex, endIndex);
        }

        if(sameBookLayout != null) {
            for (int i = 0; i < sameBookLayout.getChildCount(); i++) {
                View childView = sameBookLayout.getChildAt(i);
                // Slots past the count stay GONE. Slots within it start INVISIBLE, keeping their
                // space, and become VISIBLE only when a book exists for them. With 2 books in 3
                // slots, the third slot holds its gap.
                childView.setVisibility(GONE);
                if(i <sameBookCount){
                    childView.setVisibility(INVISIBLE);
                }else{
                    continue;
                }

                BookInfo bookInfo = null;
                if(sameList != null && sameList.size() > i){
                    bookInfo = sameList.get(i);
                }
                if (bookInfo != null) {
                    childView.setVisibility(VISIBLE);
                    final BookInfo book = bookInfo;
                    final int position = i;
                    ImageView ivBookIcon = childView.findViewById(R.id.ivBookIcon);
                    if(ivBookIcon != null) {
                        ScreenUtils.setViewLayoutParams(ivBookIcon,sameBookCount, 15, 11);

                        // The placeholder shows until the cover loads, or stays if the load fails.
                        Glide.with(mContext).load(book.getCover())
                                .placeholder(R.mipmap.zwt_sma_icon)
                                .into(ivBookIcon);

                        ivBookIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                String bookId = book.getBid();
                                // A null or empty book id is sent as "0".
                                bundle.putString("BookId", TextUtils.isEmpty(bookId) ? "0" : bookId);
                                Intent intent = new Intent();
                                intent.setClass(mContext, BookDetailActivity.class);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);

                                // The analytics event carries an MD5 of the device MAC, or of the
                                // literal fallback when there is none, and the 1-based slot number
                                // as its label.
                                Map<String, String> eventMap = new HashMap<>();
                                eventMap.put("deviceid", MD5Utils.getMD5String(CartoonApplication.getsInstance()
                                        .getMac() != null ? CartoonApplication.getsInstance().getMac() : "Android"));
                                TCAgent.onEvent(mContext, "最后一页", String.valueOf(position + 1), eventMap);
                            }
                        });
                    }

                    TextView tvBookTitle = childView.findViewById(R.id.tvBookTitle);
                    // A null title is shown as an empty string.
                    tvBookTitle.setText(book.getBookTitle() != null ? book.getBookTitle() : "");

                    TextView tvReaderCount = childView.findViewById(R.id.tvReaderCount);
                    if (!TextUtils.isEmpty(book.getState())) {
                        // Either of these two state values shows the finished text. Any other
                        // state, or no state, shows the last update title.
                        if (book.getState().equals("9") || book.getState().equals("完结")) {
                            tvReaderCount.setText(mContext.getResources().getString(R.string.text_book_finish));
                        } else {
                            tvReaderCount.setText(book.getLastUpdateTitle());
                        }
                    } else {
                        tvReaderCount.setText(book.getLastUpdateTitle());
                    }
                }
            }
        }
    }
}
