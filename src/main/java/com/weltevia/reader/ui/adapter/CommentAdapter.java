/*
 * Shows book comments with an avatar, a name, a relative post time, membership badges, a level
 * icon, a praise count button and the comment text with inline face images, plus a footer row
 * type. Each item's type field picks the view type, and onCreateViewHolder sets the base adapter's
 * layout id to match before inflating. Praise taps send the comment's id to the listener, and
 * setBookComment then raises that comment's count locally and marks it as praised.
 */
package com.weltevia.reader.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.R;
import com.weltevia.reader.bean.BookComment;
import com.weltevia.reader.ui.listener.OnPraiseClickListener;
import com.weltevia.reader.utils.FormatUtils;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.adapter.BaseViewHolder;

import java.io.IOException;
import java.io.InputStream;

public class CommentAdapter extends BaseRecylerAdapter<BookComment> {
    private Context context;
    private OnPraiseClickListener listener;

    public CommentAdapter(Context context) {
        super(context, R.layout.item_book_detail_comment_view);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or missing list reports 1, the footer type, which convert leaves unbound.
        return mList != null && mList.size() > 0 ? mList.get(position).getType() : 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // mLayoutId is shared state in the base class, so it is set just before super inflates
            // the view.
            setmLayoutId(R.layout.item_book_detail_comment_view);
        } else {
            setmLayoutId(R.layout.view_nomore_layout);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(final BaseViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type != 1) {
            final BookComment bookComment = getItem(position);
            if (bookComment != null) {
                holder.getView(R.id.comment_layout).setClickable(false);
                holder.setCircleImageUrl(CartoonApplication.getsInstance(), R.id.ivHeadView, bookComment.getUserPic(), R.mipmap.tx_dl_gezx_icon);
                holder.setText(R.id.tvNickName, bookComment.getUserName());
                holder.setText(R.id.tvTime, FormatUtils.getDescriptionTimeFromDate(FormatUtils.getDate(bookComment.getPostTime())));
                holder.setText(R.id.tvPlatform, "");
                holder.setVisible(R.id.tvFans, false);
                holder.setVisible(R.id.tvYear, bookComment.getIsYear() > 0);
                // The VIP badge shows only for monthly users who are not yearly members, so the
                // two badges never appear together.
                holder.setVisible(R.id.tvVip, bookComment.getIsYear() > 0 ? false : bookComment.isMonthly());
                ImageView imageView = (ImageView) holder.getView(R.id.iv_level);
                // The level picks one of five icons by threshold: 5 and above, 4, 3, 2, and
                // anything lower. Example: level 3 gives icon_wd_gz, and level 0 gives icon_wd_zr.
                int level = Integer.valueOf(bookComment.getUserLevel());
                int levelId = level >= 5 ? R.mipmap.icon_wd_qz : level >= 4 ? R.mipmap.icon_wd_zz :
                        level >= 3 ? R.mipmap.icon_wd_gz : level >= 2 ? R.mipmap.icon_wd_zl : R.mipmap.icon_wd_zr;
                imageView.setImageResource(levelId);
                holder.setVisible(R.id.tvDigset, false);
                holder.setVisible(R.id.tvTop, false);
                holder.setText(R.id.btnPraise, FormatUtils.formatWordCount(bookComment.getPraise()));
                // The icon depends on whether the user has already praised the comment (isPraise
                // equal to 1).
                Drawable drawable = context.getResources().getDrawable(bookComment.getIsPraise() == 1 ? R.mipmap.pldz_dl_mhxq_icon : R.mipmap.pldz_zh_mhxq_icon);
                // Both sides use the minimum width, so the drawable is drawn as a square.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
                TextView praiseTv = (TextView) holder.getView(R.id.btnPraise);
                praiseTv.setCompoundDrawables(drawable, null, null, null);
                // The listener field is read when the button is tapped, so setListener can still
                // be called after rows are bound.
                holder.setOnClickListener(R.id.btnPraise, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.OnPraiseClick(bookComment.getId());
                        }
                    }
                });
                // Face tags like [em=name] become <img> tags resolved from the assets
                holder.setText(R.id.tvComment, Html.fromHtml(bookComment.getContents().replace("[color=red]", "").replace("[/color]", "").replace("[em=", "<img src=\"").replace("]", "\" />"), new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable d = null;
                        // Example: a source of "smile" is read from the assets path
                        // face.png/smile.png.
                        String fileName = source + ".png";
                        try {
                            int imageSize = context.getResources().getDimensionPixelSize(R.dimen.view_comment_face_image_size);
                            InputStream in = context.getResources().getAssets().open("face.png/" + fileName);
                            d = Drawable.createFromStream(in, null);
                            in.close();
                            // The face is drawn at half the dimension plus 10 px on each side; a
                            // 40 px dimension gives 30 by 30.
                            d.setBounds(0, 0, imageSize / 2 + 10, imageSize / 2 + 10);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return d;
                    }
                }, null));
                holder.setVisible(R.id.replayLayout, false);
                holder.setVisible(R.id.tvReplayCount, false);
                holder.setVisible(R.id.viewLine, false);
            }
        }
    }

    public void setListener(OnPraiseClickListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the first comment with the given id, adds one to its praise count, marks it praised
     * and passes it to updateItem; nothing changes when no id matches.
     */
    public  void setBookComment(int id){
        if (getItemCount()>0){
            for (int i=0;i<getItemCount();i++){
                BookComment bookComment = getItem(i);
                if (bookComment.getId()==id){
                    bookComment.setPraise(bookComment.getPraise()+1);
                    bookComment.setIsPraise(1);
                    updateItem(bookComment);
                    break;
                }
            }
        }
    }
}
