/*
 * Renders the paywall panel for a paid chapter and turns its button taps into EventBus messages.
 * setSubscribeView stores the chapter and position, picks one of three modes from login state and
 * balance, and fills the labels and button visibility. The click listener reads that mode, the
 * auto-subscribe toggle, the stored chapter and the stored position to build each posted message.
 * setSubscribeView reads widgets looked up in configViews, so it relies on configViews having run
 * first.
 */
package com.weltevia.reader.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseFrameLayout;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.BookDetailAdsInfo;
import com.weltevia.reader.bean.ChapterContents;
import com.weltevia.reader.manager.SettingManager;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.activity.ReadActivity;
import com.weltevia.reader.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class ReaderSubscribeView extends BaseFrameLayout {
    TextView tvChapter;
    TextView tvBuyCoin;
    TextView tvOldCoin;
    TextView btnAutoSubscribe;
    TextView btnVip;
    TextView btnSubscribe;
    TextView tvCoin;
    ImageView ivIcon;
    View btnTickets;
    TextView textTickets;

    private int SUBSCRIBE_TYPE_1 = 1;  // 未登陆
    private int SUBSCRIBE_TYPE_2 = 2;  // 余额不足
    private int SUBSCRIBE_TYPE_3 = 3;  // 订阅

    /**
     * Mode read by the subscribe button and by the label switch at the end of setSubscribeView; it
     * starts in the subscribe mode until setSubscribeView recomputes it.
     */
    private int subscribeType = this.SUBSCRIBE_TYPE_3;
    /**
     * Auto-subscribe toggle state: it picks the checkbox icon and becomes the third payload field
     * (1 when on, 0 when off) of every ReaderSubscribe message.
     */
    private boolean isSubscribe = true;
    private ChapterContents chapter = null;
    /**
     * Not used for display; it is only copied as the last field of the ReaderSubscribe payload.
     */
    private int position = 0;
    /**
     * Set only when the chapter's book is monthly, then passed with the VIP recharge event;
     * otherwise it keeps whatever an earlier chapter left.
     */
    private BookDetailAdsInfo ads;

    public ReaderSubscribeView(Context context) {
        super(context);
    }

    public ReaderSubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReaderSubscribeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_reader_subscribe;
    }

    @Override
    public void configViews() {
        tvChapter = findViewById(R.id.tv_chapter);
        tvBuyCoin = findViewById(R.id.tv_buy_coin);
        tvOldCoin = findViewById(R.id.tv_old_coin);
        btnAutoSubscribe = findViewById(R.id.btn_auto_subscribe);
        btnVip = findViewById(R.id.btn_vip);
        btnSubscribe = findViewById(R.id.btn_subscribe);
        tvCoin = findViewById(R.id.tv_coin);
        ivIcon = findViewById(R.id.iv_icon);
        btnTickets = findViewById(R.id.btn_tickets);
        textTickets = findViewById(R.id.text_tickets);
        // setFlags replaces the whole flag set, so anti-aliasing is switched back on in the next
        // call.
        textTickets.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        textTickets.getPaint().setAntiAlias(true);
        //抗锯齿
        tvOldCoin.getPaint().setAntiAlias(true);
        // Strike-through and anti-alias are combined in one mask because setFlags overwrites any
        // flags set before it.
        tvOldCoin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);

        Drawable drawable = getResources().getDrawable(isSubscribe ? R.mipmap.gx_dy_icon : R.mipmap.wgx_dy_idon);
        // setCompoundDrawables draws a drawable using its own bounds, so they are set to its
        // minimum size first; without bounds the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnAutoSubscribe.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void bindEvent() {
        btnAutoSubscribe.setOnClickListener(onClickListener);
        btnSubscribe.setOnClickListener(onClickListener);
        btnVip.setOnClickListener(onClickListener);
        btnTickets.setOnClickListener(onClickListener);
        // Reset here so the listener below resizes the parent only on its first layout pass; later
        // passes find the flag set and do nothing.
        isGlobalLayout = false;
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void onGlobalLayout() {
                        if (!isGlobalLayout) {
                            isGlobalLayout = !isGlobalLayout;

                            Point point = new Point();
                            ScreenUtils.getScreenSize(point);
                            // Falls back to the ScreenUtils width and height getters when
                            // getScreenSize leaves a coordinate at zero or below.
                            int width = point.x > 0 ? point.x : ScreenUtils.getScreenWidth();
                            int height = point.y > 0 ? point.y : ScreenUtils.getScreenHeight();
                            ViewGroup.LayoutParams lp = parentView.getLayoutParams();
                            lp.width = width;
                            lp.height = height;
                            parentView.setLayoutParams(lp);
                        }
                    }
                });
        // The side icon shows only in portrait.
        ivIcon.setVisibility(!isPortrait() ? View.GONE : View.VISIBLE);
    }

    public boolean isPortrait() {
        // Only an exact SCREEN_ORIENTATION_PORTRAIT value counts; any other requested orientation
        // is treated as landscape.
        return SettingManager.getInstance().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    boolean isGlobalLayout = false;
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.btn_auto_subscribe:
                    // Tapping only flips the local choice and redraws the icon; nothing is posted
                    // until a subscribe or ticket tap.
                    isSubscribe = !isSubscribe;
                    Drawable drawable = getResources().getDrawable(isSubscribe ? R.mipmap.gx_dy_icon : R.mipmap.wgx_dy_idon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    btnAutoSubscribe.setCompoundDrawables(drawable, null, null, null);
                    break;
                case R.id.btn_subscribe:
                    // Branches on the mode worked out by the latest setSubscribeView call, not on
                    // the current login state.
                    if (subscribeType == SUBSCRIBE_TYPE_1) {
                        EventBus.getDefault().post(new MessageEvent("ReaderViewLoginSubscribe"));
                    } else if (subscribeType == SUBSCRIBE_TYPE_2) {
                        EventBus.getDefault().post(new MessageEvent("RechargeSubscribe"));
                    } else if (subscribeType == SUBSCRIBE_TYPE_3) {
                        if (ReadActivity.getInstance() != null) {
                            int bid = 0;
                            int cid = 0;
                            int payedTicket = 0;
                            if (isSubscribe) {
                                payedTicket = 1;
                            } else {
                                payedTicket = 0;
                            }
                            // With no chapter stored, the IDs go out as 0; non-numeric ID strings
                            // make parseInt throw NumberFormatException.
                            if (chapter != null) {
                                bid = Integer.parseInt(chapter.getBid());
                                cid = Integer.parseInt(chapter.getCid());
                            }

                            // Payload is bid,cid,toggle,0,position; for example bid 12, cid 345,
                            // toggle on, position 3 gives "12,345,1,0,3".
                            EventBus.getDefault().post(new MessageEvent("ReaderSubscribe", String.valueOf(bid + "," + cid + "," + payedTicket + ",0," + ReaderSubscribeView.this.position)));
                        }
                    }
                    break;
                case R.id.btn_tickets:
                    if (ReadActivity.getInstance() != null) {
                        int bid = 0;
                        int cid = 0;
                        int payedTicket;
                        if (isSubscribe) {
                            payedTicket = 1;
                        } else {
                            payedTicket = 0;
                        }
                        if (chapter != null) {
                            bid = Integer.parseInt(chapter.getBid());
                            cid = Integer.parseInt(chapter.getCid());
                        }

                        // Same payload as the subscribe button except the fourth field is 1, so
                        // "12,345,1,1,3" marks a purchase paid with reading tickets.
                        EventBus.getDefault().post(new MessageEvent("ReaderSubscribe", String.valueOf(bid + "," + cid + "," + payedTicket + "," + 1 + "," + ReaderSubscribeView.this.position)));
                    }
                    break;
                case R.id.btn_vip:
                    // Unlike the subscribe button, this checks the login state again at tap time.
                    if (!UserInfoManager.getInstance().getLoginStatus()) {
                        EventBus.getDefault().post(new MessageEvent("ReaderViewLoginSubscribe"));
                    } else {
                        EventBus.getDefault().post(new MessageEvent("RechargeSubscribeVip",ads));
                    }
                    break;
            }
        }

    };

    public void setSubscribeView(ChapterContents chapter, int position, boolean isClearChoose) {
        this.chapter = chapter;
        this.position = position;
        // Logged-out users always get the login mode, and the balance text shows 0 and 0 whatever
        // the stored amounts are.
        if (!UserInfoManager.getInstance().getLoginStatus()) {
            subscribeType = SUBSCRIBE_TYPE_1;
            if (tvCoin != null && mContext != null) {
                tvCoin.setText(mContext.getString(R.string.text_coin, "0", "0"));
            }
        } else {
            String vipMoney = UserInfoManager.getInstance().getVipMoney();
            String giftMoney = UserInfoManager.getInstance().getGiftMoney();

            // A null balance string counts as 0; a non-numeric one makes Float.valueOf throw
            // NumberFormatException.
            float vipMoneyValue = 0;
            if (vipMoney == null) {
                vipMoneyValue = 0;
            } else {
                vipMoneyValue = Float.valueOf(vipMoney);
            }
            float giftMoneyValue = 0;
            if (giftMoney != null) {
                giftMoneyValue = Float.valueOf(giftMoney);
            }
            int price = 0;
            if (chapter != null && !TextUtils.isEmpty(chapter.getChapterPrice())){
                // An empty price string leaves the price at 0, so any balance of 0 or more selects
                // the subscribe mode.
                price = Integer.parseInt(chapter.getChapterPrice());
            }
            if (chapter == null) {
                subscribeType = SUBSCRIBE_TYPE_2;
            } else if (vipMoneyValue >= price || giftMoneyValue >= price || vipMoneyValue + giftMoneyValue >= price) {
                subscribeType = SUBSCRIBE_TYPE_3;
            } else {
                subscribeType = SUBSCRIBE_TYPE_2;
            }
            if (tvCoin != null && mContext != null) {
                // Shows the raw balance strings, not the parsed numbers.
                tvCoin.setText(mContext.getString(R.string.text_coin, vipMoney, giftMoney));
            }
        }

        if(chapter.isBookIsMonthly()){
            ads = chapter.getAds();
            // For monthly books the VIP button is hidden only when its label is empty; otherwise
            // its visibility is left unchanged.
            if (TextUtils.isEmpty(btnVip.getText().toString())) {
                btnVip.setVisibility(View.GONE);
            }
            btnTickets.setVisibility(View.GONE);
        }else{
            btnVip.setVisibility(View.GONE);
            // Outside monthly books the ticket button appears only when the chapter has at least
            // one free ticket, and its label shows that count.
            if(chapter.getFreeReadTickets()>0){
                btnTickets.setVisibility(View.VISIBLE);
                textTickets.setText(mContext.getString(R.string.text_reader_tickets, chapter.getFreeReadTickets()));
            }else{
                btnTickets.setVisibility(View.GONE);
            }
        }

        if (chapter != null && tvChapter != null) {
            tvChapter.setText(chapter.getTitle());
        }
        // The struck-through original price shows for monthly members or users at level 2 and
        // above.
        tvOldCoin.setVisibility(chapter.isUserIsMonthly()||chapter.getUserLevel()>=2?View.VISIBLE:View.GONE);
        if (tvOldCoin != null && mContext != null) {
            String coin = chapter != null ? String.valueOf(chapter.getOriginalChapterPrice()) : 0 + "";
            tvOldCoin.setText(mContext.getString(R.string.text_book_subscribe_coin, coin));
        }
        // Hidden first so a chapter without level price info does not keep the previous chapter's
        // text.
        tvBuyCoin.setVisibility(View.GONE);
        if(chapter!=null && !TextUtils.isEmpty(chapter.getUserLevelPriceInfo())&&tvBuyCoin != null && mContext != null){
            tvBuyCoin.setText(chapter.getUserLevelPriceInfo());
            tvBuyCoin.setVisibility(View.VISIBLE);
        }
        if (btnSubscribe != null) {
            if (subscribeType == SUBSCRIBE_TYPE_1) {
                btnSubscribe.setText(R.string.text_reader_subscribe_login);
            } else if (subscribeType == SUBSCRIBE_TYPE_2) {
                btnSubscribe.setText(R.string.text_reader_subscribe_recharge);
            } else if (subscribeType == SUBSCRIBE_TYPE_3) {
                btnSubscribe.setText(R.string.text_reader_subscribe);
            }
        }
        // With isClearChoose the toggle goes back to on, its default, and the icon is redrawn to
        // match.
        if (isClearChoose && btnAutoSubscribe != null) {
            isSubscribe = true;
            Drawable drawable = getResources().getDrawable(isSubscribe ? R.mipmap.gx_dy_icon : R.mipmap.wgx_dy_idon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnAutoSubscribe.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public void initData() {

    }
}
