/*
 * Shows a book's comments on its detail page. setData stores the host activity and the comment
 * data, then updateView rebuilds up to five comment rows, each filled by onBindViewHolder from one
 * BookComment. A row shows the avatar, badges, level icon, time, comment text with emoticon
 * images, a praise button and up to two reply previews. A praise tap is only passed to the
 * OnPraiseClickListener; the shown count changes only when setBookCommentPraise is called later
 * with that comment id. The header buttons open the login, write-comment or full comment list
 * screens, using the book id from the stored data.
 */
package com.weltevia.reader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.bean.BookComment;
import com.weltevia.reader.bean.BookCommentData;
import com.weltevia.reader.bean.ReplayComment;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.activity.CommentActivity;
import com.weltevia.reader.ui.activity.CommentDetailActivity;
import com.weltevia.reader.ui.activity.CommentSendActivity;
import com.weltevia.reader.ui.activity.LoginActivity;
import com.weltevia.reader.ui.listener.OnPraiseClickListener;
import com.weltevia.reader.utils.FormatUtils;

import java.io.IOException;
import java.io.InputStream;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class BookDetailCommentView extends LinearLayout {

    private LinearLayout commentLayout;
    private TextView tvCommentNo;
    private TextView tvMoreComment;

    private Context context;
    /**
     * Assigned only in setData, and every screen opened through baseStartActivity goes through it,
     * so setData must run before rows or header buttons that open screens are tapped.
     */
    private BaseActivity activity;
    /**
     * Null until setData; while it is null, updateView shows the empty text and the header click
     * handlers do nothing.
     */
    private BookCommentData bookCommentData;
    /**
     * Receives the comment id on a praise tap; while it is unset, praise taps are ignored.
     */
    private OnPraiseClickListener listener;

    public void setListener(OnPraiseClickListener listener) {
        this.listener = listener;
    }

    /**
     * Handles the two header buttons registered in bindEvent. Writing a comment needs a logged-in
     * user; otherwise the login screen opens with REORDER_TO_FRONT, so a login activity already in
     * the task is brought forward rather than stacked again.
     */
    protected OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivComment: {
                    boolean isLogin = UserInfoManager.getInstance().getLoginStatus();
                    if (!isLogin) {
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        context.startActivity(intent);
                    } else {
                        // Both destinations get the book id under the key BookId, and neither
                        // opens until data has been set.
                        if (bookCommentData != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("BookId", bookCommentData.getBid());
                            activity.baseStartActivity(CommentSendActivity.class, bundle);
                        }
                    }
                }
                break;
                case R.id.tvMoreComment: {
                    if (bookCommentData != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("BookId", bookCommentData.getBid());
                        activity.baseStartActivity(CommentActivity.class, bundle);
                    }
                }
                break;
            }
        }
    };

    public BookDetailCommentView(Context context) {
        super(context);
        init(context);
    }

    public BookDetailCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BookDetailCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by every constructor. The layout is inflated into this view itself, so the ids below
     * are found among its own children. The more link starts hidden, and the updateView call made
     * here with no data yet shows the no-comment text.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_book_detail_comment, this);

        tvCommentNo = findViewById(R.id.tvCommentNo);
        commentLayout = findViewById(R.id.commentLayout);
        tvMoreComment = findViewById(R.id.tvMoreComment);

        tvMoreComment.setVisibility(GONE);

        bindEvent();
        updateView();
    }

    public void bindEvent() {
        findViewById(R.id.ivComment).setOnClickListener(onClickListener);
        findViewById(R.id.tvMoreComment).setOnClickListener(onClickListener);
    }

    /**
     * Applies a praise the caller has accepted. The first comment with the given id has its count
     * raised by one and is marked praised, then all rows are rebuilt. For example, a count of 9
     * becomes 10 and the icon switches to the praised one. An unknown id, a null list or null data
     * leaves everything unchanged.
     */
    public void setBookCommentPraise(int commentId) {
        if (bookCommentData != null) {
            if (bookCommentData.getList() != null) {
                for (int i = 0; i < bookCommentData.getList().size(); i++) {
                    BookComment bookComment = bookCommentData.getList().get(i);
                    if (bookComment.getId() == commentId) {
                        bookComment.setPraise(bookComment.getPraise() + 1);
                        bookComment.setIsPraise(1);
                        updateView();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Entry point for the data; it can be called again with new data, and each call rebuilds the
     * rows.
     */
    public void setData(BaseActivity activity, BookCommentData bookCommentData) {
        this.activity = activity;
        this.bookCommentData = bookCommentData;
        updateView();
    }

    /**
     * Rows are rebuilt from scratch rather than updated in place, so a praise change or new data
     * needs a full call.
     */
    public void updateView() {
        // 未找到评论
        tvCommentNo.setVisibility(bookCommentData == null || bookCommentData.getList() == null || bookCommentData.getList().size() <= 0 ? VISIBLE : GONE);

        if (this.bookCommentData != null) {
            if (this.bookCommentData.getList() != null) {
                if (this.bookCommentData.getList().size() > 0) {
                    tvMoreComment.setVisibility(VISIBLE);
                    // Old rows are removed first, so count starts at zero; it rises after each
                    // added row and the loop stops at five. A list of 8 comments shows the first
                    // 5, and a list of 3 shows all 3.
                    commentLayout.removeAllViews();
                    int count = commentLayout.getChildCount();
                    for (int i = 0; i < this.bookCommentData.getList().size(); i++) {
                        // This view is passed as parent only to get layout params; attachToRoot is
                        // false because the row is added to commentLayout instead.
                        View view = LayoutInflater.from(context).inflate(R.layout.item_book_detail_comment_view, this, false);
                        commentLayout.addView(view);
                        BookCommentViewHolder holder = new BookCommentViewHolder(view);
                        onBindViewHolder(holder, this.bookCommentData.getList().get(i));
                        count++;
                        if (count >= 5) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills one inflated row from one comment. The emoticon getter built here serves both the
     * comment body and the reply previews, and the row and praise listeners capture this comment.
     */
    public void onBindViewHolder(BookCommentViewHolder viewHolder, final BookComment bookComment) {
        //--------------------------图标-------------------------
        Glide.with(context)
                .load(bookComment.getUserPic())
                .placeholder(R.mipmap.tx_dl_gezx_icon)
                .bitmapTransform(new CropCircleTransformation(context))
                .crossFade(100)
                .into(viewHolder.ivHeadView);

        //--------------------------用户名-------------------------
        viewHolder.tvNickName.setText(bookComment.getUserName());

        //--------------------------ladel-------------------------
        viewHolder.tvYear.setVisibility(bookComment.getIsYear() > 0 ? VISIBLE : GONE);
        // The yearly badge wins: the monthly badge shows only when there is no yearly flag and the
        // comment is monthly, so at most one of the two is visible.
        viewHolder.tvVip.setVisibility(bookComment.getIsYear() > 0 ? GONE : (bookComment.isMonthly() ? VISIBLE : GONE));

        // Levels map to five icons by threshold: 5 and above, 4, 3, 2, and everything below 2. For
        // example, level 3 fails the first two tests and picks icon_wd_gz.
        int level = Integer.valueOf(bookComment.getUserLevel());
        int resId;
        if (level >= 5) {
            resId = R.mipmap.icon_wd_qz;
        } else if (level >= 4) {
            resId = R.mipmap.icon_wd_zz;
        } else if (level >= 3) {
            resId = R.mipmap.icon_wd_gz;
        } else if (level >= 2) {
            resId = R.mipmap.icon_wd_zl;
        } else {
            resId = R.mipmap.icon_wd_zr;
        }

        viewHolder.ivLevel.setImageResource(resId);
        viewHolder.ivLevel.setVisibility(VISIBLE);

        //--------------------------时间-------------------------
        long timestamp = FormatUtils.getDate(bookComment.getPostTime());
        // postTime is parsed into a timestamp and then shown as a description relative to now.
        viewHolder.tvTime.setText(FormatUtils.getDescriptionTimeFromDate(timestamp));

        viewHolder.tvPlatform.setText("");

        //--------------------------评论-------------------------
        // The user's own text is escaped first, so only the tags made below are read as markup.
        String fromHtml = TextUtils.htmlEncode(bookComment.getContents());

        // 去除颜色标记
        fromHtml = fromHtml.replace("[color=red]", "");
        // The color tags are dropped before the bracket replacement so that their closing brackets
        // never turn into image tags.
        fromHtml = fromHtml.replace("[/color]", "");
        // Turns emoticon markup into an image tag. With the replacement after it, which changes
        // every closing bracket, ab[em=smile] becomes ab<img src="smile" />, and the getter below
        // resolves the source smile.
        fromHtml = fromHtml.replace("[em=", "<img src=\"");

        // 表情替换
        fromHtml = fromHtml.replace("]", "\" />");

        // 显示表情
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Loads the source name plus .png from the face.png folder of the assets. Each
                // side is half the face-size dimension plus 10 pixels, so a 40px dimension gives
                // 20 and each emoticon is drawn 30 by 30. On an IOException the stack trace is
                // printed and null is returned.
                Drawable drawable = null;
                String face = source + ".png";
                try {
                    int size = context.getResources().getDimensionPixelSize(R.dimen.view_comment_face_image_size) / 2;
                    InputStream in = context.getResources().getAssets().open("face.png/" + face);
                    drawable = Drawable.createFromStream(in, null);
                    in.close();
                    drawable.setBounds(0, 0, size + 10, size + 10);// 设置表情图片的显示大小
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return drawable;
            }
        };

        viewHolder.tvComment.setText(Html.fromHtml(fromHtml, imgGetter, null));

        // The detail screen receives the book id and the whole comment as a Parcelable.
        viewHolder.commentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("BookId", bookCommentData.getBid());
                bundle.putParcelable("BookComment", bookComment);
                activity.baseStartActivity(CommentDetailActivity.class, bundle);
            }
        });

        //--------------------------点赞-------------------------
        viewHolder.btnPraise.setText(FormatUtils.formatWordCount(bookComment.getPraise()));
        // The praised icon is used when getIsPraise is 1. The minimum width is used for both sides
        // of the bounds, so the icon is drawn square.
        Drawable drawable = getResources().getDrawable(bookComment.getIsPraise() == 1 ? R.mipmap.pldz_dl_mhxq_icon : R.mipmap.pldz_zh_mhxq_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
        viewHolder.btnPraise.setCompoundDrawables(drawable, null, null, null);

        viewHolder.btnPraise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id is reported here and the count is left alone; the host decides
                // whether to call setBookCommentPraise.
                if (bookCommentData != null && listener != null) {
                    listener.OnPraiseClick(bookComment.getId());
                }
            }
        });

        //--------------------------评论回复-------------------------

        if (bookComment.getReplyCount() > 0
                && bookComment.getReply() != null
                && bookComment.getReply().size() > 0) {
            // Reached only when the reply count is positive and the reply list is non-empty. The
            // count can exceed the two previews, and tvReplayCount shows the full number.
            viewHolder.replayLayout.setVisibility(VISIBLE);

            viewHolder.replayLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            //--------------------------第二条回复-----------------------------------
            viewHolder.tvReplayComment2.setVisibility(GONE);
            // Each preview is hidden first and shown only when its reply exists, so a comment with
            // one reply shows only tvReplayComment1.
            if (bookComment.getReply().size() >= 2) {
                ReplayComment replayComment = bookComment.getReply().get(1);
                String contents = TextUtils.htmlEncode(replayComment.getContents());
                // 表情替换
                contents = contents.replace("[em=", "<img src=\"");
                contents = contents.replace("]", "\" />");
                // Username and content go in two font tags with different colors. The content gets
                // the same escaping and emoticon replacement as the body.
                String tempFromHtml = "<font color='#6E96B2'>" + replayComment.getUsername() + ":</font><font color='#666666'>" + contents + "</font>";
                viewHolder.tvReplayComment2.setText(Html.fromHtml(tempFromHtml, imgGetter, null));
                viewHolder.tvReplayComment2.setVisibility(VISIBLE);
            }

            //--------------------------第一条回复-----------------------------------
            viewHolder.tvReplayComment1.setVisibility(GONE);
            if (bookComment.getReply().size() >= 1) {
                ReplayComment replayComment = bookComment.getReply().get(0);
                String contents = TextUtils.htmlEncode(replayComment.getContents());
                // 表情替换
                contents = contents.replace("[em=", "<img src=\"");
                contents = contents.replace("]", "\" />");
                String tempFromHtml = "<font color='#6E96B2'>" + replayComment.getUsername() + ":</font><font color='#666666'>" + contents + "</font>";
                viewHolder.tvReplayComment1.setText(Html.fromHtml(tempFromHtml, imgGetter, null));
                viewHolder.tvReplayComment1.setVisibility(VISIBLE);
            }

            viewHolder.tvReplayCount.setVisibility(VISIBLE);
            // The reply count is formatted into the text_comment_count2 string.
            viewHolder.tvReplayCount.setText(context.getString(R.string.text_comment_count2, String.valueOf(bookComment.getReplyCount())));

        } else {
            viewHolder.replayLayout.setVisibility(GONE);
            viewHolder.tvReplayCount.setVisibility(GONE);
        }
    }

    /**
     * Never added to a layout here. It extends View only to take the row's context and holds
     * references to the row's child views.
     */
    protected class BookCommentViewHolder extends View {
        View commentLayout;
        ImageView ivHeadView;
        TextView btnPraise;
        TextView tvNickName;
        ImageView tvYear;
        ImageView tvVip;
        ImageView ivLevel;
        TextView tvFans;
        TextView tvDigset;
        TextView tvTop;
        TextView tvTime;
        TextView tvPlatform;
        TextView tvComment;
        View replayLayout;
        TextView tvReplayComment1;
        TextView tvReplayComment2;
        TextView tvReplayCount;
        View viewLine;

        public BookCommentViewHolder(View view) {
            super(view.getContext());

            commentLayout = view.findViewById(R.id.comment_layout);
            ivHeadView = view.findViewById(R.id.ivHeadView);
            btnPraise = view.findViewById(R.id.btnPraise);
            tvNickName = view.findViewById(R.id.tvNickName);

            // Badges, the level icon, the reply area and the reply previews start hidden, and
            // onBindViewHolder shows the ones a comment needs. tvFans, tvDigset and tvTop stay
            // hidden.
            tvYear = view.findViewById(R.id.tvYear);
            tvYear.setVisibility(GONE);
            tvVip = view.findViewById(R.id.tvVip);
            tvVip.setVisibility(GONE);
            ivLevel = view.findViewById(R.id.iv_level);
            ivLevel.setVisibility(GONE);
            tvFans = view.findViewById(R.id.tvFans);
            tvFans.setVisibility(GONE);
            tvDigset = view.findViewById(R.id.tvDigset);
            tvDigset.setVisibility(GONE);
            tvTop = view.findViewById(R.id.tvTop);
            tvTop.setVisibility(GONE);
            tvTime = view.findViewById(R.id.tvTime);
            tvPlatform = view.findViewById(R.id.tvPlatform);
            tvComment = view.findViewById(R.id.tvComment);
            replayLayout = view.findViewById(R.id.replayLayout);
            replayLayout.setVisibility(GONE);
            tvReplayComment1 = view.findViewById(R.id.tvReplayComment1);
            tvReplayComment1.setVisibility(GONE);
            tvReplayComment2 = view.findViewById(R.id.tvReplayComment2);
            tvReplayComment2.setVisibility(GONE);
            tvReplayCount = view.findViewById(R.id.tvReplayCount);
            tvReplayCount.setVisibility(GONE);


            viewLine = view.findViewById(R.id.viewLine);
        }
    }

}
