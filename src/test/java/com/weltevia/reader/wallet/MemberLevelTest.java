/*
 * Checks the member level screen against a funded account. It also checks that the level data from
 * getUserLevel survives a round trip through a Parcel inside a Bundle.
 */
package com.weltevia.reader.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.weltevia.reader.R;
import com.weltevia.reader.TestServer;
import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.bean.UserInfo;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.ui.activity.MemberLevelActivity;
import com.weltevia.reader.ui.activity.WebH5Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class MemberLevelTest extends WalletTest {

    @Test
    public void levelsShowWhatIsReachedAndOpenThePayPage() {
        server.fund(login(), 1000);
        MemberLevelActivity activity = fromMe(R.id.member_level_rl, MemberLevelActivity.class);
        RecyclerView levels = activity.findViewById(R.id.recycler_view);
        // A funding of 1000 shows the account at LV2, among five levels.
        assertEquals(5, rows(levels, 5));
        assertEquals("LV2", ((TextView) activity.findViewById(R.id.current_level_tv)).getText().toString());
        assertEquals("累计充值 1000", ((TextView) activity.findViewById(R.id.charge_total_tv)).getText().toString());

        layout(levels);
        // Row 1's upgrade button is disabled and row 2's is enabled. Only the enabled one is
        // tapped, and it starts the pay page for a result with request code 48.
        assertFalse(levels.getChildAt(1).findViewById(R.id.people_up_tv).isEnabled());
        assertTrue(levels.getChildAt(2).findViewById(R.id.people_up_tv).isEnabled());
        levels.getChildAt(2).findViewById(R.id.people_up_tv).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebH5Activity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals("pay", pay.intent.getAction());
        assertEquals(48, pay.requestCode);
    }

    @Test
    public void theUserWithItsLevelsTravelsInABundle() {
        login();
        Bundle extras = new Bundle();
        extras.putSerializable("user", BookApi.getInstance().getUserLevel(AbsHashParams.getMap()).toBlocking().first().getData());
        Parcel parcel = Parcel.obtain();
        // Flattening the Bundle makes the Serializable really be written out and read back,
        // instead of held by reference in the map.
        extras.writeToParcel(parcel, 0);
        // Rewinds the parcel, or readBundle would start reading after the written data.
        parcel.setDataPosition(0);
        // UserInfo's class loader lets the Bundle resolve the serialized class when it is read
        // back.
        assertEquals(5, ((UserInfo) parcel.readBundle(UserInfo.class.getClassLoader()).getSerializable("user")).getItems().size());
    }
}
