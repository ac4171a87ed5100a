/*
 * Common base for screens, generic in the presenter type T. onCreate records the context and
 * default bar colour and registers the screen in ActivityManager; onDestroy closes the loading
 * dialog and unregisters it. Subclasses call setContentView(int) once, which binds Butter Knife
 * views before configViews runs, so a presenter set in initData exists for bindEvent. Helpers
 * cover starting screens, a lazily built loading dialog, status bar layout and the soft keyboard.
 */
package com.weltevia.reader.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.weltevia.reader.R;
import com.weltevia.reader.manager.ActivityManager;

/**
 * Base of the app's screens. setContentView(int) binds the views, then runs the hooks in order:
 * configViews, initData, bindEvent. Open screens are kept in ActivityManager.
 */
public abstract class BaseActivity<T> extends AppCompatActivity {

    protected Context mContext;
    /**
     * Null until initPresenter is called.
     */
    protected T mPresenter;
    /** The strip behind the status bar that initBar adds, in statusBarColor. */
    protected View statusBarView;
    /**
     * Set to colorPrimary in onCreate. A subclass may change it before initBar reads it.
     */
    protected int statusBarColor;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary);
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only this int overload binds views and runs the hooks; the View-based setContentView
        // overloads do not.
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        configViews();
        initData();
        bindEvent();
    }

    public abstract void configViews();

    public abstract void initData();

    public abstract void bindEvent();

    public void initPresenter(T presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog before the window goes away prevents a leaked dialog window.
        dismissDialog();
        ActivityManager.getInstance().removeActivity(this);
    }

    public void baseStartActivity(Class<?> cls) {
        baseStartActivity(cls, null, false);
    }

    public void baseStartActivity(Class<?> cls, Bundle bundle) {
        baseStartActivity(cls, bundle, false);
    }

    public void baseStartActivity(Class<?> cls, boolean isFinish) {
        baseStartActivity(cls, null, isFinish);
    }

    /** Starts cls with the bundle as its extras; finishes this screen when isFinish. */
    public void baseStartActivity(Class<?> cls, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }

    public void baseStartActivityForResult(Class<?> cls, int requestCode) {
        // Passes no extras; the result arrives in onActivityResult under requestCode.
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    /** Shows the loading dialog (a spinner); Back closes it. */
    public void showDialog() {
        showDialog(true);
    }

    public void showDialog(boolean cancelable) {
        // A finishing screen can no longer show a window, so the request is dropped.
        if (isFinishing()) {
            return;
        }
        // The dialog is built once and reused; later calls only update its cancelable flag.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(new ProgressBar(this));
            // The transparent background leaves only the spinner visible, without a dialog frame.
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loadingDialog.setCancelable(cancelable);
        // Repeated calls while the dialog is up do not stack, so one dismissDialog closes it.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideDialog() {
        dismissDialog();
    }

    /** Full screen: the status bar is hidden. */
    public void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** The content is drawn under a transparent status bar and padded down by its height (once). */
    public void setStatusBarHeight() {
        View content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // Skipped when there is no content view yet or the flag is already set, so repeated calls
        // never add the padding twice.
        if (content == null || (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The status bar height is added to the existing top padding. For example, 16px of top
        // padding and a 72px bar give 88px.
        content.setPadding(content.getPaddingLeft(), content.getPaddingTop() + getStatusBarHeight(),
                content.getPaddingRight(), content.getPaddingBottom());
    }

    /** As setStatusBarHeight, with a strip of statusBarColor behind the status bar (statusBarView). */
    public void initBar() {
        // Call this once per screen, because each call adds another strip view to the decor view.
        setStatusBarHeight();
        statusBarView = new View(this);
        statusBarView.setBackgroundColor(statusBarColor);
        ((ViewGroup) getWindow().getDecorView()).addView(statusBarView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight()));
    }

    private int getStatusBarHeight() {
        // Looks up the system dimen by name. Where the platform defines none, id is 0 and the
        // height is taken as 0, so no padding or strip height is added.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public void showSoftKeyboard() {
        // Setting the window's input mode also asks for the keyboard when the window next gains
        // focus, even if no view has focus now.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
