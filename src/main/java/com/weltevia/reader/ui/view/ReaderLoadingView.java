/*
 * Shows a loading overlay with a frame animation and a seek bar that fills one point at a time
 * until it hides itself. Each run starts in setVisibility(boolean): a background HandlerThread
 * sleeps between steps, and each bar change is posted to the handler created with the view. Every
 * step therefore takes at least sleep milliseconds.
 */
package com.weltevia.reader.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;

import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseFrameLayout;
import com.weltevia.reader.utils.ScreenUtils;

public class ReaderLoadingView extends BaseFrameLayout {

    @BindView(R.id.loading_anim)
    ImageView loadingAnim;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;

    /**
     * Created with the view, so it posts to the looper of the thread that built it. Every seek bar
     * change goes through it.
     */
    private Handler mHandler = new Handler();
    private Handler mCheckMsgHandler;
    private HandlerThread mHandlerThread;
    /**
     * Delay in milliseconds for each one-point step. At 30, a full bar of 100 steps takes at least
     * 3 seconds.
     */
    private int sleep = 30;
    
    public ReaderLoadingView(Context context) {
        super(context);
    }

    public ReaderLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReaderLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_loading;
    }

    @Override
    public void configViews(){
        // The layout must give loadingAnim an AnimationDrawable background, or this cast throws.
        AnimationDrawable loadingAnimation = (AnimationDrawable) loadingAnim.getBackground();
        loadingAnimation.start();
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindEvent() {

    }

    public void setVisibility(boolean fullWidth){
        setVisibility(VISIBLE);
        ViewGroup.LayoutParams layout = seekBar.getLayoutParams();
        // When fullWidth is true the bar stretches to its parent; otherwise it takes half the
        // screen width.
        layout.width = fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : (ScreenUtils.getScreenWidth() / 2);
        seekBar.setLayoutParams(layout);
        seekBar.setProgress(0);
        seekBar.setMax(100);

        // Every call starts a new thread and quits the one before. A thread also quits when the
        // bar reaches its maximum.
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
        mHandlerThread = new HandlerThread("HandlerThread");
        mHandlerThread.start();
        mCheckMsgHandler  = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    Thread.sleep(sleep);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(seekBar.getProgress() >= seekBar.getMax()){
                                // GONE is an int, so this calls View's setVisibility(int), not
                                // this class's boolean overload.
                                setVisibility(GONE);
                                mHandlerThread.quit();
                            }else {
                                seekBar.setProgress(seekBar.getProgress() + 1);
                                // This loop's own handler: a loop whose thread has quit ends here.
                                sendEmptyMessage(0);
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        mCheckMsgHandler.sendEmptyMessage(0);
    }

    /**
     * Each step reads this value as it runs, so a change also affects a loop that is already
     * running.
     */
    public void setSleep(int sleep){
        this.sleep = sleep;
    }
}
