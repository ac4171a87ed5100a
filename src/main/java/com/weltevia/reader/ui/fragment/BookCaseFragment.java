/*
 * Runs the bookshelf screen: a ViewPager with a collection tab and a reading history tab, a tab
 * strip bound to it, and a header with sign, manage and search icons. The manage icon switches the
 * visible tab's child fragment into or out of edit mode, and isEditBook or isEditHistoryBook end
 * that mode when the page changes or search opens. The sign icon is shown or hidden from the login
 * flag and from today's sign result, which arrives in signView, and EventBus messages refresh a
 * tab or repeat the sign check. Daily tasks fetched for a logged-in user are kept for
 * getDailyTaskInfo, and creatDialog shows a reward popup that closes itself after two seconds.
 */
package com.weltevia.reader.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.R;
import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.BaseFragment;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.DailyTaskData;
import com.weltevia.reader.bean.DailyTaskInfo;
import com.weltevia.reader.bean.DailyTaskList;
import com.weltevia.reader.bean.SignInfo;
import com.weltevia.reader.bean.SignInfoEntity;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.activity.SearchActivity;
import com.weltevia.reader.ui.activity.SignActivity;
import com.weltevia.reader.ui.adapter.BookCaseFragmentAdapter;
import com.weltevia.reader.ui.contract.DailyTaskContract;
import com.weltevia.reader.ui.contract.SignContract;
import com.weltevia.reader.ui.presenter.DailyTaskPresenter;
import com.weltevia.reader.ui.presenter.SignInfoPresenter;
import com.weltevia.reader.utils.MD5Utils;
import com.weltevia.reader.utils.SharedPreferencesUtil;
import com.weltevia.reader.view.ColorFlipPagerTitleView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookCaseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These fields are filled by ButterKnife.bind in onCreateView; the methods below that touch
     * them need that binding to have happened first.
     */
    @BindView(R.id.tabLayout)
    MagicIndicator magicIndicator;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.manage_book_iv)
    ImageView manageBookIv;

    @BindView(R.id.book_shelf_sign_iv)
    ImageView bookShelfSignIv;

    @BindView(R.id.search_iv)
    ImageView searchIv;

    /**
     * Shared by newInstance: the fragment whose view is shown, set in configViews and cleared in
     * onDestroyView, so a new main screen gets a new fragment.
     */
    private static BookCaseFragment instance;

    /**
     * Child tabs created in configViews; onClick, onPageSelected and the edit helpers read their
     * adapters to decide whether the manage icon applies.
     */
    private CollectFragment collectFragment;
    private HistoryFragment historyFragment;

    private SignInfoPresenter signInfoPresenter;
    private DailyTaskPresenter dailyTaskPresenter;
    /**
     * isCollectEdit and isHistoryEdit record which tab is in edit mode; onClick sets them, and
     * only isEditBook and isEditHistoryBook clear them.
     */
    private boolean isCollectEdit;
    private boolean isHistoryEdit;
    /**
     * Last value from onHiddenChanged, so that onResume and onPause report page start and end only
     * while the fragment is visible.
     */
    private boolean isHidden;
    /**
     * Request map used by checkTodaySign; it is replaced with a fresh AbsHashParams map on each
     * check.
     */
    private Map<String, String> map;
    /**
     * Kept so that dismissListener and onDestroyView can cancel the reward dialog animations.
     */
    private Animation rotateAnimation, translateAnimation;
    private View rootView;
    private boolean isAutoSign;
    /**
     * Latest non-null daily task result, read by getDailyTaskInfo; it stays null until a fetch for
     * a logged-in user returns data.
     */
    private DailyTaskData dailyTaskData;

    /**
     * Returns the shared fragment if one is set, otherwise a new one; configViews later stores
     * whichever fragment actually gets a view.
     */
    public static BookCaseFragment newInstance() {
        if (instance == null) {
            instance = new BookCaseFragment();
        }
        return instance;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bookcase;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout; binding here fills the @BindView fields that the
        // rest of the class reads.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            TCAgent.onPageEnd(getActivity(), "画架");
        } else {
            TCAgent.onPageStart(getActivity(), "画架");
        }
        isHidden = hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden, because onHiddenChanged already ended the page; otherwise a start
        // would be logged for a page nobody sees.
        if (!isHidden) {
            TCAgent.onPageStart(getActivity(), "画架");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden) {
            TCAgent.onPageEnd(getActivity(), "画架");
        }
    }

    @Override
    public void initData() {
        // With the isOpen flag set (true when it was never stored), the sign icon is hidden and
        // only the daily task is fetched; otherwise the sign status is checked, which also fetches
        // the daily task when logged in.
        if (SharedPreferencesUtil.getInstance().getBoolean("isOpen", true)){
            bookShelfSignIv.setVisibility(View.GONE);
            getDailyTask();
        }else {
            checkTodaySign();
        }
    }

    /**
     * Needs signInfoPresenter from configViews. When logged in, it asks for today's sign state
     * with a fresh map carrying tid, whose reply sets the sign icon in signView, and refreshes
     * daily tasks; when logged out, the sign icon is simply shown. It also runs on each SIGN
     * event.
     */
    public void checkTodaySign() {
        if (SharedPreferencesUtil.getInstance().getBoolean("is_login")) {
            map = AbsHashParams.getMap();
            map.put("tid", "weltevia_com");
            signInfoPresenter.getTodaySign(map);
            getDailyTask();
        } else {
            bookShelfSignIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void configViews() {
        setStatusBarHeight();
        EventBus.getDefault().register(this);
        // Registering here pairs with the unregister in onDestroyView, so events only arrive while
        // the view exists.
        instance = this;

        /// 设置Viewpager

        List<Fragment> mFragmentList = new ArrayList<>();
        BookApi.resetInstance();
        // checkTodaySign uses this presenter directly, so it must exist before the first sign
        // check.
        signInfoPresenter = new SignInfoPresenter(signView);

        // Each tab fragment gets its title string under the key text. List order sets the page
        // indices, 0 for collection and 1 for history, which onClick, onPageSelected and
        // switchPage rely on.
        Bundle bookShelfBundle = new Bundle();
        bookShelfBundle.putString("text", getResources().getString(R.string.text_bookshelf));
        collectFragment = new CollectFragment();
        collectFragment.setArguments(bookShelfBundle);
        mFragmentList.add(collectFragment);

        Bundle bookRecordBundle = new Bundle();
        bookRecordBundle.putString("text", getResources().getString(R.string.text_reading_record));
        historyFragment = new HistoryFragment();
        historyFragment.setArguments(bookRecordBundle);
        mFragmentList.add(historyFragment);

        viewPager.setAdapter(new BookCaseFragmentAdapter(getChildFragmentManager(), mFragmentList));
        // Keeps both pages alive when switching, so the child fragments and their adapters stay
        // available to the edit helpers.
        viewPager.setOffscreenPageLimit(2);

        // 设置MagicIndicator
        magicIndicator.setBackgroundColor(Color.parseColor("#fde23d"));
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Titles come from mDataList, which is set at declaration; its two entries line up
                // with the two pages added above.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.setNormalColor(Color.parseColor("#341f11"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#341f11"));
                // Tapping a title selects that page, which in turn fires onPageSelected.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 34 dp width set below rather than
                // at the title's width, 5 dp tall with 4 dp rounded ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 5));
                indicator.setLineWidth(UIUtil.dip2px(context, 34));
                indicator.setRoundRadius(UIUtil.dip2px(context, 4));
                indicator.setColors(Color.parseColor("#341f11"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links the tab strip to page scrolls and selections so the underline follows the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Lets other screens select a tab; index 0 is the collection and 1 the history.
     */
    public void setCurrentItem(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public void bindEvent() {
        bookShelfSignIv.setOnClickListener(this);
        manageBookIv.setOnClickListener(this);
        searchIv.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Moving to history first ends collection edit mode, then sets the manage icon for
                // history; switchHistoryEdit runs last so the icon matches the page now shown
                // rather than the one just left. Going back to 0 mirrors this.
                if (position == 1) {
                    isEditBook();
                    switchHistoryEdit();
                } else if (position == 0) {
                    isEditHistoryBook();
                    switchCollectEdit();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Tab titles; their order must match the fragment list built in configViews.
     */
    private static final String[] CHANNELS = new String[]{"收藏", "历史"};
    private List<String> mDataList = Arrays.asList(CHANNELS);

    /**
     * POSTING delivers on the poster's thread. BookShelf and BookHistory reload one tab, SIGN
     * repeats the sign check, and other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("BookShelf")) {
            collectFragment.onRefresh();
        } else if (messageEvent.getMessage().equals("BookHistory")) {
            historyFragment.onRefresh();
        }else if (messageEvent.getMessage().equals("SIGN")){
            checkTodaySign();
        }
    }

    /**
     * Only replies of type 2 are handled, read as today's sign state: signed hides the icon,
     * unsigned shows it, and a null SignInfo leaves it unchanged.
     */
    private SignContract.View signView = new SignContract.View() {

        @Override
        public void onSuccess(SignInfoEntity data, int type) {
            if (type == 2) {
                SignInfo signInfo = data.getData();
                if (signInfo != null) {
                    if (signInfo.isTodayIsSign()) {
                        bookShelfSignIv.setVisibility(View.GONE);
                    } else {
                        bookShelfSignIv.setVisibility(View.VISIBLE);
                    }
                }

            }

        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }
    };

    private DialogPlus signDialog;
    /**
     * Any click inside the reward dialog closes it at once.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(DialogPlus dialog, View view) {
            signDialog.dismiss();
        }
    };

    /**
     * Runs on every dismissal, whether by click or by timer, and stops the timer and both
     * animations so none outlive the dialog.
     */
    private OnDismissListener dismissListener = new OnDismissListener() {
        @Override
        public void onDismiss(DialogPlus dialog) {
            if (timer != null) {
                timer.cancel();
            }
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
            }
            if (translateAnimation != null) {
                translateAnimation.cancel();
            }
        }
    };
    /**
     * The single 2000 ms interval equals the whole duration, so onFinish closes the dialog two
     * seconds after creatDialog starts the timer; an earlier dismissal cancels it.
     */
    private CountDownTimer timer = new CountDownTimer(2000, 2000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            signDialog.dismiss();
        }
    };

    /**
     * Builds and shows the sign reward popup. The award text gets a plus sign, so 10 shows as +10,
     * and a streak of 7 or more days uses the chest image while fewer, say 3, use the coin image.
     * The background spins, the text rises 300 px over 1.5 s and stays at the top, and the timer
     * closes the dialog.
     */
    private void creatDialog(String signAward, int days) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sign_award, null);
        ImageView bg = contentView.findViewById(R.id.bg_iv);
        ImageView moneyView = contentView.findViewById(R.id.get_money_iv);
        TextView moneyText = contentView.findViewById(R.id.dialog_sign_tv);
        moneyText.setText("+" + signAward);
        if (days >= 7) {
            moneyView.setBackgroundResource(R.mipmap.qrbx_icon);
        } else {
            moneyView.setBackgroundResource(R.mipmap.jb_icon);
        }
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_sign);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        bg.startAnimation(rotateAnimation);

        translateAnimation = new TranslateAnimation(0, 0, 0, -300);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(1500);
        moneyText.setAnimation(translateAnimation);
        translateAnimation.startNow();

        signDialog = DialogPlus.newDialog(getActivity())
                .setContentHolder(new ViewHolder(contentView))
                .setContentBackgroundResource(getResources().getColor(R.color.transparent))
                .setOnClickListener(onClickListener)
                .setOnDismissListener(dismissListener)
                .setGravity(Gravity.CENTER)
                .create();
        signDialog.show();
        // Started after show so the two seconds count from when the dialog appears.
        timer.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes what configViews and creatDialog started: it stops event delivery, drops the
        // pending sign request, and halts any running timer or animations.
        EventBus.getDefault().unregister(this);
        instance = null;
        if (signInfoPresenter != null) {
            signInfoPresenter.unSubscribe();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        if (translateAnimation != null) {
            translateAnimation.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_shelf_sign_iv:
                // Logs the sign tap with a device id hashed by MD5 from the MAC address, or from
                // the word Android when no MAC is known.
                startActivity(new Intent(getActivity(), SignActivity.class));
                Map<String, String> map = new HashMap<>();
                map.put("deviceid", MD5Utils.getMD5String(CartoonApplication.getsInstance().getMac()!= null ? CartoonApplication.getsInstance().getMac() : "Android"));
                TCAgent.onEvent(getActivity(), "画架", "签到", map);
                break;
            case R.id.manage_book_iv:
                // Edit mode only starts on a tab whose list has items; a second tap on the manage
                // icon ends it through the matching isEdit helper.
                if (viewPager.getCurrentItem() == 0) {
                    if (collectFragment.collectAdapter != null && collectFragment.collectAdapter.getItemCount() > 0) {
                        if (isCollectEdit) {
                            isEditBook();
                        } else {
                            // Entering edit mode swaps in the cancel-edit image and hides the sign
                            // icon until edit mode ends.
                            isCollectEdit = true;
                            manageBookIv.setVisibility(View.VISIBLE);
                            manageBookIv.setImageResource(R.mipmap.qx_bj_dh_icon);
                            bookShelfSignIv.setVisibility(View.GONE);
                            collectFragment.openManage();
                        }
                    }
                } else if (viewPager.getCurrentItem() == 1) {
                    if (historyFragment.historyAdapter != null && historyFragment.historyAdapter.getItemCount() > 0) {
                        if (isHistoryEdit) {
                            isEditHistoryBook();
                        } else {
                            isHistoryEdit = true;
                            manageBookIv.setVisibility(View.VISIBLE);
                            manageBookIv.setImageResource(R.mipmap.qx_bj_dh_icon);
                            bookShelfSignIv.setVisibility(View.GONE);
                            historyFragment.openManage();
                        }
                    }
                }
                break;
            case R.id.search_iv:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                // Leaves edit mode on the current tab once search opens.
                switchPage();
                break;
        }
    }

    /**
     * Null-safe on viewPager, so it does nothing while the views are unbound; it ends edit mode
     * only on the tab currently shown.
     */
    public void switchPage() {
        if (viewPager != null) {
            if (viewPager.getCurrentItem() == 0) {
                isEditBook();
            } else if (viewPager.getCurrentItem() == 1) {
                isEditHistoryBook();
            }
        }
    }

    /**
     * Ends collection edit mode if it is on. The sign icon comes back unless a logged-in user has
     * already signed today, per UserInfoManager, and the list returns to record view. The manage
     * icon is then refreshed in every case.
     */
    public void isEditBook() {
        if (isCollectEdit) {
            isCollectEdit = false;
            if (UserInfoManager.getInstance().getLoginStatus()) {
                if (UserInfoManager.getInstance().isTodaySign()) {
                    bookShelfSignIv.setVisibility(View.GONE);
                } else {
                    bookShelfSignIv.setVisibility(View.VISIBLE);
                }
            } else {
                bookShelfSignIv.setVisibility(View.VISIBLE);
            }
            collectFragment.openRecord();
        }
        switchCollectEdit();
    }

    /**
     * The manage icon shows the edit image only when the collection list has items; it is hidden
     * when the list is empty or its adapter is not yet set.
     */
    private void switchCollectEdit() {
        if (collectFragment.collectAdapter != null && collectFragment.collectAdapter.getItemCount() > 0) {
            manageBookIv.setVisibility(View.VISIBLE);
            manageBookIv.setImageResource(R.mipmap.bj_dh_hj_icon);
        } else {
            manageBookIv.setVisibility(View.GONE);
        }
    }

    /**
     * Same steps as isEditBook, applied to the history tab.
     */
    public void isEditHistoryBook() {
        if (isHistoryEdit) {
            isHistoryEdit = false;

            if (UserInfoManager.getInstance().getLoginStatus()) {
                if (UserInfoManager.getInstance().isTodaySign()) {
                    bookShelfSignIv.setVisibility(View.GONE);
                } else {
                    bookShelfSignIv.setVisibility(View.VISIBLE);
                }
            } else {
                bookShelfSignIv.setVisibility(View.VISIBLE);
            }
            historyFragment.openRecord();
        }
        switchHistoryEdit();
    }

    private void switchHistoryEdit() {
        if (historyFragment.historyAdapter != null && historyFragment.historyAdapter.getItemCount() > 0) {
            manageBookIv.setVisibility(View.VISIBLE);
            manageBookIv.setImageResource(R.mipmap.bj_dh_hj_icon);
        } else {
            manageBookIv.setVisibility(View.GONE);
        }
    }

    /**
     * Only for logged-in users; the presenter is created on first use and reused, with results
     * arriving in dailyTaskView.
     */
    private void getDailyTask() {
        if (SharedPreferencesUtil.getInstance().getBoolean("is_login")) {
            if (dailyTaskPresenter == null) {
                dailyTaskPresenter = new DailyTaskPresenter(dailyTaskView);
            }
            dailyTaskPresenter.getDailyTask(AbsHashParams.getMap());
        }
    }

    private DailyTaskContract.View dailyTaskView =
            new DailyTaskContract.View() {
                @Override
                public void showLoading() {
                }

                @Override
                public void hideLoading() {
                }

                @Override
                public void showDailyTask(DailyTaskData data) {
                    // A null result keeps the previous data.
                    if (data != null) {
                        dailyTaskData = data;
                    }
                }

                @Override
                public void onCompleted() {
                }
            };

    /**
     * Scans task groups whose isDailyTask is 0 and whose item list exists, and returns the first
     * unfinished item with jump path /app/remark, or null. For example, groups [A with flag 1, B
     * with flag 0 holding x, y done and z not done, y and z both on /app/remark] give z; with z
     * done too, the result is null.
     */
    public DailyTaskInfo getDailyTaskInfo(){
        if (dailyTaskData != null){
            if (dailyTaskData.getTasks() == null) return null;
            for(int i =0; i < dailyTaskData.getTasks().size();i++){
                DailyTaskList taskList = dailyTaskData.getTasks().get(i);
                if (taskList != null && "0".equals(taskList.getIsDailyTask()) && taskList.getItems() != null){
                    for(int j=0;j<taskList.getItems().size();j++){
                        DailyTaskInfo taskInfo = taskList.getItems().get(j);
                        if ("/app/remark".equals(taskInfo.getJumpScheme().getPath())){
                            if (!taskInfo.isTaskCompletionStatues()) return taskInfo;
                        }
                    }
                }
            }
        }
        return null;
    }
}
