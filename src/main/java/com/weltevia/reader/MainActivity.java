/*
 * Hosts the four tab fragments in one container and keeps exactly one of them visible. Both the
 * RadioGroup and outside calls to setCurrentItem through getInstance() change the tab.
 * BaseActivity's setContentView runs configViews, initData and bindEvent in that order, so the
 * fragments and tabs exist before any presenter answers. SysInitPresenter reports the channel id
 * to showInit, and VersionPresenter reports the advert to onAdvert and the version to onSuccess.
 * The advert is not shown here; it is written to preferences for AdvertActivity to read later.
 */
package com.weltevia.reader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.bean.AdvertEntity;
import com.weltevia.reader.bean.SysData;
import com.weltevia.reader.bean.VersionInfoEntity;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.ApkManager;
import com.weltevia.reader.manager.DialogManager;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.service.UpdateDataTask;
import com.weltevia.reader.ui.activity.AdvertActivity;
import com.weltevia.reader.ui.activity.GuideActivity;
import com.weltevia.reader.ui.contract.SysinitContract;
import com.weltevia.reader.ui.contract.VersionContract;
import com.weltevia.reader.ui.fragment.BookCaseFragment;
import com.weltevia.reader.ui.fragment.FindCartoonFragment;
import com.weltevia.reader.ui.fragment.PersonCenterFragment;
import com.weltevia.reader.ui.fragment.RecommendFragment;
import com.weltevia.reader.ui.listener.OnDialogButtonClickListener;
import com.weltevia.reader.ui.presenter.SysInitPresenter;
import com.weltevia.reader.ui.presenter.VersionPresenter;
import com.weltevia.reader.utils.SharedPreferencesUtil;

/**
 * The main screen: four tabs in one container, 0 bookshelf, 1 recommend, 2 find, 3 me, shown and
 * hidden by setCurrentItem. The first start opens the guide over it, later starts the advert. At
 * start it sends the device's init, caches the advert for the next start and checks for a new
 * version.
 */
public class MainActivity extends BaseActivity<VersionPresenter> implements VersionContract.View, SysinitContract.View {

    /**
     * Radio button ids in tab order. Index i here, fragments[i] and the fragment tag "tab"+i all
     * name the same tab.
     */
    private static final int[] TAB_IDS = {R.id.main_tab_bookcase, R.id.main_tab_recommend, R.id.main_tab_find, R.id.main_tab_person};

    /**
     * The latest main screen. onDestroy clears it only while it is still this one, so an older
     * screen's destroy cannot wipe a newer instance.
     */
    private static MainActivity instance;

    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private RadioGroup tabs;
    private SysInitPresenter sysInitPresenter;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Runs only on a fresh start, not when the screen is re-created from saved state, so the
        // guide or advert does not open again. The flag is written before the check result is
        // used: the first start reads false and opens GuideActivity, and every later start reads
        // true and opens AdvertActivity.
        if (savedInstanceState == null) {
            boolean guided = SharedPreferencesUtil.getInstance().getBoolean("guided", false);
            SharedPreferencesUtil.getInstance().putBoolean("guided", true);
            startActivity(new Intent(this, guided ? AdvertActivity.class : GuideActivity.class));
        }
        // Through BaseActivity this triggers the hooks synchronously, so the fragments, presenters
        // and tab listener all exist once it returns.
        setContentView(R.layout.activity_main);
    }

    @Override
    public void configViews() {
        FragmentManager manager = getSupportFragmentManager();
        // New fragments are built for every tab but used only where the manager has no fragment
        // with that tag. After re-creation the restored fragments are kept and the new ones are
        // dropped.
        Fragment[] created = {BookCaseFragment.newInstance(), RecommendFragment.newInstance(),
                FindCartoonFragment.newInstance(), PersonCenterFragment.newInstance()};
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = manager.findFragmentByTag("tab" + i);
            if (fragments[i] == null) {
                fragments[i] = created[i];
                transaction.add(R.id.main_container, fragments[i], "tab" + i);
            }
            // Every tab starts hidden, restored ones included, so setCurrentItem(0) below alone
            // decides the visible tab.
            transaction.hide(fragments[i]);
        }
        // commitNow applies the adds at once, so the show and hide transaction in setCurrentItem
        // finds the fragments already in place.
        transaction.commitNow();
        tabs = findViewById(R.id.main_tabs);
        // Opens on the bookshelf, even after re-creation.
        setCurrentItem(0);
    }

    @Override
    public void initData() {
        // mPresenter must be set before the calls below use it. Both presenters made here are
        // unsubscribed in onDestroy.
        initPresenter(new VersionPresenter(this));
        sysInitPresenter = new SysInitPresenter(this);
        // Three requests are sent; their answers come back through showInit, onAdvert and
        // onSuccess.
        sysInitPresenter.sysInit(AbsHashParams.getMap());
        mPresenter.getAdvertUrl(AbsHashParams.getMap());
        mPresenter.checkVersion(AbsHashParams.getMap());
    }

    @Override
    public void bindEvent() {
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked radio id back to its tab index; an id not in TAB_IDS changes
                // nothing.
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        setCurrentItem(i);
                    }
                }
            }
        });
    }

    /** Shows tab index (0 bookshelf, 1 recommend, 2 find, 3 me) and hides the others. */
    public void setCurrentItem(int index) {
        // index must be 0 to 3. Each fragment is shown or hidden explicitly, so the result does
        // not depend on which tab was visible before.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        // Allowing state loss lets a switch made from outside go through after the state is saved,
        // where commit() would throw.
        transaction.commitAllowingStateLoss();
        // This check stops a loop. check() fires onCheckedChanged, which calls setCurrentItem
        // again, and on that second pass the ids already match.
        if (tabs.getCheckedRadioButtonId() != TAB_IDS[index]) {
            tabs.check(TAB_IDS[index]);
        }
    }

    @Override
    public void showInit(SysData sysData) {
        // A missing or empty channel id leaves the stored one unchanged.
        if (sysData != null && !TextUtils.isEmpty(sysData.getChannelId())) {
            UserInfoManager.getInstance().setChannelID(sysData.getChannelId());
        }
    }

    /** Keeps the advert (pos 0) for AdvertActivity at the next start; without one, none shows. */
    @Override
    public <T> void onAdvert(T t, int pos) {
        // Only pos 0 carries an AdvertEntity; any other pos counts as no advert.
        AdvertEntity.Advert advert = pos == 0 ? ((AdvertEntity) t).getData() : null;
        SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance();
        if (advert == null) {
            // Only the time is reset to 0. The url, type, data and pay keys keep their last
            // values.
            preferences.putInt("advert_time", 0);
            return;
        }
        preferences.putString("advert_url", advert.getUrl());
        preferences.putInt("advert_time", advert.getTime());
        preferences.putString("advert_type", advert.getType());
        preferences.putString("advert_data", advert.getData());
        preferences.putBoolean("advert_is_pay", advert.isPay());
    }

    /** A newer version asks "update to X" and downloads it with UpdateDataTask. */
    @Override
    public void onSuccess(VersionInfoEntity entity) {
        final String link = entity.getData().getDownloadLink();
        // Stops unless there is a download link and compareVersion reports the offered version as
        // newer than the installed versionName. A result of 0 or less means the same or an older
        // version.
        if (TextUtils.isEmpty(link) || ApkManager.getInstance().compareVersion(entity.getVersion(), ApkManager.getInstance().getVersionName(this)) <= 0) {
            return;
        }
        // The file name is the link's last path segment, so ".../app-2.0.apk" gives "app-2.0.apk".
        // With no slash, lastIndexOf returns -1 and the whole link is used.
        final UpdateDataTask updateDataTask = new UpdateDataTask(this, link.substring(link.lastIndexOf("/") + 1));
        // The prompt reads "update to" plus the version. Cancel just closes the dialog, and the
        // task runs only on confirm.
        DialogManager.getInstance().initDialog(this, "更新到" + entity.getVersion() + "版本", new OnDialogButtonClickListener() {
            @Override
            public void onDialogConfirmClick() {
                updateDataTask.execute(link);
            }

            @Override
            public void onDialogCancelClick() {
            }
        }).show();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters were created in initData, so both are unsubscribed here.
        mPresenter.unSubscribe();
        sysInitPresenter.unSubscribe();
        if (instance == this) {
            instance = null;
        }
    }
}
