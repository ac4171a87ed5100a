/*
 * Shows a level-up dialog at the bottom of the screen. getInstance stores a level string and a
 * reward string as arguments, and initData reads them back and fills the texts. Both the OK text
 * and the close image dismiss it. Every dismissal, by button or otherwise, posts a MessageEvent
 * carrying Update_Btn_Status on the default EventBus.
 */
package com.weltevia.reader.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.weltevia.reader.R;
import com.weltevia.reader.base.BaseDialogFragment;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class GradUpgradeDialogFragment extends BaseDialogFragment {
    /*————————UI start————————*/
    @BindView(R.id.text_level)
    TextView textLevel;
    @BindView(R.id.text_reward_info)
    TextView textRewardInfo;
    @BindView(R.id.text_in_account)
    TextView textInAccount;
    @BindView(R.id.text_ok)
    TextView textOk;
    @BindView(R.id.image_close)
    ImageView imageClose;
    /*————————传入参数 start————————*/
    private String mLevel;
    private String mReward;

    public static GradUpgradeDialogFragment getInstance(String level, String reward) {
        GradUpgradeDialogFragment fragment = new GradUpgradeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("level", level);
        bundle.putString("reward", reward);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void configViews() {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Sized to the full screen with a transparent background, so the layout itself decides
        // what is drawn and where.
        window.setLayout(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        window.getAttributes().windowAnimations = R.style.dialogAnim;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to an empty string rather than null.
            mLevel = bundle.getString("level", "");
            mReward = bundle.getString("reward", "");
        }
        textLevel.setText("LV" + mLevel);
        // The reward is split on commas: for a,b the first text gets a and the second gets b. With
        // no comma only the first text is set and textInAccount keeps its layout text, and any
        // parts after the second are ignored.
        String[] reward = mReward.split(",");
        if (reward.length > 0) {
            textRewardInfo.setText(reward[0]);
            if (reward.length > 1) {
                textInAccount.setText(reward[1]);
            }
        }
    }

    public void getData() {
    }

    @Override
    public void bindEvent() {
        textOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GradUpgradeDialogFragment.this.dismiss();
            }
        });
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GradUpgradeDialogFragment.this.dismiss();
            }
        });
    }

    @Override
    public void unBindEvent() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_grad_upgrade_dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, not only after the two button clicks, so listeners get the
        // event whichever way the dialog closes.
        EventBus.getDefault().post(new MessageEvent("Update_Btn_Status"));
    }
}
