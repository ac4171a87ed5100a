/*
 * Loads the user's level data through UserInfoPresenter and shows it in two text views and a list.
 * configViews creates the presenter and the adapter, initData asks for the data, and onSuccess
 * fills the screen. Coming back from the pay page asks for the data again, so the list is rebuilt
 * from the server's answer instead of being patched.
 */
package com.weltevia.reader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.bean.UserInfo;
import com.weltevia.reader.bean.UserInfoEntity;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.ui.adapter.MemberLevelAdapter;
import com.weltevia.reader.ui.contract.UserInfoContract;
import com.weltevia.reader.ui.presenter.UserInfoPresenter;
import com.weltevia.reader.view.TitleLayout;

/**
 * Member levels (getUserLevel): the current level and recharge total, and one row per level whose
 * button opens the pay page (request 48); coming back from it reloads the levels.
 */
public class MemberLevelActivity extends BaseActivity<UserInfoPresenter> implements UserInfoContract.View, View.OnClickListener {

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.current_level_tv)
    TextView currentLevelTv;
    @BindView(R.id.charge_total_tv)
    TextView chargeTotalTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private MemberLevelAdapter memberLevelAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_level);
    }

    @Override
    public void configViews() {
        titleLayout.getTitleTv().setText(R.string.text_member_level_title);
        // mPresenter is used by both initData and onDestroy, so it is set here along with the
        // adapter that onSuccess fills.
        initPresenter(new UserInfoPresenter(this));
        memberLevelAdapter = new MemberLevelAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(memberLevelAdapter);
    }

    @Override
    public void initData() {
        // AbsHashParams.getMap supplies the request parameters; this call adds nothing to them.
        mPresenter.getUserLevel(AbsHashParams.getMap());
    }

    @Override
    public void bindEvent() {
        titleLayout.getLeftLayoutBtn().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_layout_btn) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from request 48, paid or cancelled, triggers a reload, since resultCode is
        // not checked.
        if (requestCode == 48) {
            initData();
        }
    }

    /**
     * Code 16 (getUserLevel) passes the whole entity.
     */
    @Override
    public <T> void onSuccess(T data, int code) {
        UserInfo userInfo = ((UserInfoEntity) data).getData();
        // Any other code, or an entity without data, is ignored and the screen stays as it was.
        if (code != 16 || userInfo == null) {
            return;
        }
        currentLevelTv.setText(userInfo.getCurrentLevelName());
        // A missing recharge total is shown as "0" in the formatted text.
        chargeTotalTv.setText(getString(R.string.text_charge_total, userInfo.getChargeTotal() == null ? "0" : userInfo.getChargeTotal()));
        // Clearing first makes a reload replace the rows instead of adding a second copy. A null
        // item list leaves the list empty.
        memberLevelAdapter.clearItems();
        if (userInfo.getItems() != null) {
            memberLevelAdapter.addAllItem(userInfo.getItems());
        }
    }

    /**
     * A server failure changes nothing on the screen.
     */
    @Override
    public void onFailStatus(int serverCode, int requestCode) {
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unSubscribe();
    }
}
