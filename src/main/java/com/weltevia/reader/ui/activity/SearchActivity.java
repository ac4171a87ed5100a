/*
 * Runs the search entry screen. It lists hot keywords from SearchPresenter and the saved history
 * from ReadSharedPreferencesUtil, each as a tappable row. The search button, the Enter key and
 * every row all call search. search checks the keyword, rewrites the stored history, redraws it
 * and starts the result screen. A MessageEvent on the bus makes the screen redraw the history
 * after another screen changes it.
 */
package com.weltevia.reader.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.SearchKeywords;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.ui.contract.SearchContract;
import com.weltevia.reader.ui.presenter.SearchPresenter;
import com.weltevia.reader.utils.ReadSharedPreferencesUtil;
import com.weltevia.reader.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Search box: the hot keywords (getSearchKeywords) and the search history "last_search_list", which
 * this screen and SearchResultActivity keep. A typed or tapped keyword heads the history and opens
 * SearchResultActivity ("keywords").
 */
public class SearchActivity extends BaseActivity<SearchPresenter> implements SearchContract.View {

    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.btn_back)
    View btnBack;
    @BindView(R.id.btn_search)
    View btnSearch;
    @BindView(R.id.hot_keywords_layout)
    LinearLayout hotKeywordsLayout;
    @BindView(R.id.history_layout)
    LinearLayout historyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }

    @Override
    public void configViews() {
    }

    @Override
    public void initData() {
        // The presenter is created before getSearchKeywords below uses it. The EventBus
        // registration is undone in onDestroy.
        initPresenter(new SearchPresenter(this));
        EventBus.getDefault().register(this);
        showHistory();
        mPresenter.getSearchKeywords(AbsHashParams.getMap());
    }

    @Override
    public void bindEvent() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(editSearch.getText().toString().trim());
            }
        });
        editSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN triggers a search, so one Enter press, which sends a down event
                // and an up event, starts only one search.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    search(editSearch.getText().toString().trim());
                }
                // Returning false leaves the key event to the EditText's own handling.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** SearchResultActivity posts "RefreshSearchKey" once it has rewritten the history. */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent messageEvent) {
        // Any other message on the bus is ignored.
        if (messageEvent.getMessage().equals("RefreshSearchKey")) {
            showHistory();
        }
    }

    /** The history is a comma list, newest first. */
    private void showHistory() {
        // The old rows are cleared first, so a redraw after each search or event does not stack a
        // second copy of the list.
        historyLayout.removeAllViews();
        String result = ReadSharedPreferencesUtil.getInstance().getString("last_search_list");
        if (!TextUtils.isEmpty(result)) {
            // Each comma-separated entry becomes one row, in stored order.
            for (String keyword : result.split(",")) {
                addKeyword(historyLayout, keyword);
            }
        }
    }

    @Override
    public void showSearchKeywords(List<SearchKeywords> keywords) {
        hotKeywordsLayout.removeAllViews();
        // A null list leaves the hot keywords area empty.
        if (keywords != null) {
            for (SearchKeywords searchKeywords : keywords) {
                addKeyword(hotKeywordsLayout, searchKeywords.getKeywords());
            }
        }
    }

    private void addKeyword(LinearLayout layout, final String keyword) {
        // Inflating with attachToRoot false makes the returned view the TextView itself, which is
        // then added to the layout explicitly.
        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_search_keyword, layout, false);
        textView.setText(keyword);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tapped row goes through the same search path as typed text, so it also moves
                // to the front of the history.
                search(keyword);
            }
        });
        layout.addView(textView);
    }

    public void search(String keyword) {
        // Typed input arrives trimmed, so whitespace-only text also stops here: it shows the hint
        // toast and nothing is saved.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showSingleToast(R.string.text_search_hint);
            return;
        }
        // Newest first, an earlier copy removed, as SearchResultActivity.searchKeywords keeps it.
        StringBuilder history = new StringBuilder(keyword);
        String result = ReadSharedPreferencesUtil.getInstance().getString("last_search_list");
        if (!TextUtils.isEmpty(result)) {
            for (String old : result.split(",")) {
                // Example: a stored history of "b,a,c" and the keyword "a" give "a,b,c". Empty or
                // blank entries are dropped.
                if (!old.equals(keyword) && !TextUtils.isEmpty(old.trim())) {
                    history.append(",").append(old);
                }
            }
        }
        ReadSharedPreferencesUtil.getInstance().putString("last_search_list", history.toString());
        // The history is redrawn at once, so it is already current when the user comes back from
        // the result screen.
        showHistory();
        Bundle bundle = new Bundle();
        bundle.putString("keywords", keyword);
        baseStartActivity(SearchResultActivity.class, bundle);
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }
}
