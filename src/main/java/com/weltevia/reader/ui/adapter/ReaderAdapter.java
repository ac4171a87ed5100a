/*
 * Renders the chapter items of the reader list, where each item's state picks its row kind. State
 * 0 builds a subscribe view, states 1 and 9 share a finish view, and any other state inflates an
 * image page. On every bind, convert runs the setup methods of the custom views again. For image
 * pages it loads the picture with Glide, keeps the page number visible while loading, and swaps in
 * a retry layout if the load fails. Images taller than the height limit are decoded at a reduced
 * size that keeps their aspect ratio.
 */
package com.weltevia.reader.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.weltevia.reader.R;
import com.weltevia.reader.bean.ChapterContents;
import com.weltevia.reader.ui.view.ReaderFinishView;
import com.weltevia.reader.ui.view.ReaderSubscribeView;
import com.weltevia.reader.utils.AppUtils;
import com.weltevia.reader.utils.ScreenUtils;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.reader.view.recyclerview.adapter.BaseViewHolder;

import java.math.BigDecimal;

public class ReaderAdapter extends BaseRecylerAdapter<ChapterContents> {

    // 图片高度上限，超过后按比例缩放
    private static final int SCREEN_MAX_HEIGHT = 4096;

    private Activity context;

    public ReaderAdapter(Activity context) {
        super(context, R.layout.item_reader_list);
        this.context = context;
    }


    @Override
    public int getItemViewType(int position) {
        // The item's state is used directly as the view type. An empty or null list reports 2,
        // which falls to the default inflated page layout.
        return mList != null && mList.size() > 0 ? mList.get(position).getState() : 2;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rootView = null;
        // Types 0, 1 and 9 are built in code with the Activity; every other value, including
        // unknown states, inflates the page layout.
        switch (viewType) {
            case 0:    //订阅
                rootView = new ReaderSubscribeView(context);
                break;
            case 1:     //完结、大结局公用一个type
            case 9:
                rootView = new ReaderFinishView(context);
                break;
            default:
                rootView = mLayoutInflater.inflate(R.layout.item_reader_list, parent, false);
                break;
        }

        return new BaseViewHolder(rootView);
    }

    @Override
    public void convert(final BaseViewHolder holder, final int position) {
        // The type is read the same way onCreateViewHolder received it, so the casts below match
        // the view the holder was built with.
        int state = getItemViewType(position);
        final ChapterContents chapter = mList.get(position);
        if (chapter == null) {
            return;
        }

        if (state == 0) {   //订阅

            ReaderSubscribeView rootView = (ReaderSubscribeView) holder.getItemView();
            // configViews and bindEvent run on every bind, not once when the view is created, so
            // each rebind sets them up again for the new chapter.
            rootView.configViews();
            rootView.bindEvent();
            rootView.setSubscribeView(chapter,position,false);


        } else if (state == 1 || state == 9) {    //更新完毕或大结局（共用一个）

            ReaderFinishView rootView = (ReaderFinishView) holder.getItemView();
            rootView.configViews();
            rootView.initData();
            rootView.bindEvent();
            rootView.setState(state,chapter);


        } else {

            final ImageView readIv = (ImageView) holder.getView(R.id.reader_iv);
            final TextView pageIndexTv = (TextView) holder.getView(R.id.page_index_tv);
            final LinearLayout noNetLl = (LinearLayout) holder.getView(R.id.no_net_ll);
            TextView mErrorViewTv = (TextView) holder.getView(R.id.errorView_tv);

            // Retry calls notifyItemChanged for the position captured at bind time, which runs
            // convert again. That resets the visibilities below and starts a fresh load.
            mErrorViewTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击后重新加载这一项
                    notifyItemChanged(position);
                }
            });
            // Visibilities are reset first because a recycled holder may still show the error
            // layout from an earlier failed load.
            readIv.setVisibility(View.VISIBLE);
            pageIndexTv.setVisibility(View.VISIBLE);
            // The page number view is sized to the page's own width and height, so it holds the
            // page's space until the image arrives.
            ScreenUtils.setViewLayoutParams(pageIndexTv, chapter.getWidth(), chapter.getHeight());
            noNetLl.setVisibility(View.GONE);

            pageIndexTv.setText(String.valueOf(chapter.getOrder()));

            double imageHeight = chapter.getHeight();
            double imageWidth = chapter.getWidth();
            // Width divided by height. An 800×6000 page gives a ratio of about 0.1333.
            double imageRatio = imageWidth / imageHeight;

            if (imageHeight > SCREEN_MAX_HEIGHT) {

                // 根据长、宽按比例缩放成长度为MAX_HEIGHT的图片
                // 需要对double型的imageRatio进行半舍入操作
                BigDecimal bgNumBase = new BigDecimal(imageRatio);
                // The ratio is rounded half up to two decimals, then multiplied by the limit and
                // truncated. For the 800×6000 page, 0.1333 becomes 0.13, and 4096×0.13 = 532.48
                // becomes a width of 532.
                double imageRatioTo2 = bgNumBase.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                int newWidth = new Double(
                        SCREEN_MAX_HEIGHT * imageRatioTo2).intValue();
                // override makes Glide decode at newWidth×4096 instead of the full size, and
                // fitCenter then scales that result into the view.
                Glide.with(AppUtils.getAppContext())
                        .load(chapter.getImg())
                        .override(newWidth, SCREEN_MAX_HEIGHT)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // On failure the image and page number are hidden, and the retry
                                // layout takes the page's size. Returning false leaves Glide's own
                                // failure handling in place.
                                pageIndexTv.setVisibility(View.GONE);
                                noNetLl.setVisibility(View.VISIBLE);
                                ScreenUtils.setViewLayoutParams(noNetLl, chapter.getWidth(), chapter.getHeight());
                                readIv.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // On success the page number placeholder and the error layout are
                                // both hidden, leaving only the image.
                                pageIndexTv.setVisibility(View.GONE);
                                noNetLl.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .fitCenter()
                        .into(readIv);

            } else {

                // Pages at or below the limit load at Glide's default size, with the same listener
                // behaviour as above.
                Glide.with(AppUtils.getAppContext())
                        .load(chapter.getImg())
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                pageIndexTv.setVisibility(View.GONE);
                                noNetLl.setVisibility(View.VISIBLE);
                                ScreenUtils.setViewLayoutParams(noNetLl, chapter.getWidth(), chapter.getHeight());
                                readIv.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                pageIndexTv.setVisibility(View.GONE);
                                noNetLl.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .fitCenter()
                        .into(readIv);

            }
        }

    }

}
