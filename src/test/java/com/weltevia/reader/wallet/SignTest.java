/*
 * Checks daily sign-in. A new account shows the not-signed text; signing sets UserInfoManager's
 * today flag, shows the signed text and disables the button, so it cannot sign twice.
 */
package com.weltevia.reader.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.weltevia.reader.R;
import com.weltevia.reader.TestServer;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.activity.SignActivity;

import org.junit.Test;

public class SignTest extends WalletTest {

    @Test
    public void signsInOncePerDay() {
        login();
        SignActivity activity = fromMe(R.id.sign_tv, SignActivity.class);
        TextView state = activity.findViewById(R.id.sign_state_tv);
        // The state text stays empty until the sign status loads.
        TestServer.waitFor(() -> state.getText().length() > 0);
        assertEquals(activity.getString(R.string.text_sign_not), state.getText().toString());

        activity.findViewById(R.id.sign_btn).performClick();
        // Waits on the flag rather than on the text, then checks that the text and the button
        // follow it.
        TestServer.waitFor(() -> UserInfoManager.getInstance().isTodaySign());
        assertEquals(activity.getString(R.string.text_sign_done), state.getText().toString());
        assertFalse(activity.findViewById(R.id.sign_btn).isEnabled());
    }
}
