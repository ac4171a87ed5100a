/*
 * Checks the list of books bought automatically chapter by chapter. open() buys one chapter with
 * autoBuy set in three books and opens the list from the me tab. Each test then deletes records
 * through the screen and counts what the server still holds with remaining(). A swipe deletes one
 * book, and manage mode deletes the selected books only after a positive answer.
 */
package com.weltevia.reader.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.weltevia.reader.R;
import com.weltevia.reader.TestServer;
import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.bean.UserRecord;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.ui.activity.AutoSubRecordActivity;
import com.weltevia.reader.ui.adapter.AutoSubRecordAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class AutoSubscribeTest extends WalletTest {

    /** A user who bought a paid chapter with auto-buy on in books 1, 2 and 4; the list open. */
    private AutoSubRecordActivity open() {
        server.fund(login(), 500);
        for (String cid : new String[]{"106", "204", "403"}) {
            Map<String, String> map = AbsHashParams.getMap();
            // The book id is the chapter id's first digit: 106 goes to book 1, 204 to book 2 and
            // 403 to book 4.
            map.put("bid", cid.substring(0, 1));
            map.put("cid", cid);
            map.put("autoBuy", "1");
            // Each purchase must succeed, or the list would open with fewer than three rows.
            assertTrue(BookApi.getInstance().chapterBuy(map).toBlocking().first().isSuccess());
        }
        AutoSubRecordActivity activity = fromMe(R.id.auto_sub_rl, AutoSubRecordActivity.class);
        // rows() returns the whole count once it reaches three, so an extra row would fail this
        // equality.
        assertEquals(3, rows(activity.findViewById(R.id.swipe_target), 3));
        return activity;
    }

    private int remaining() {
        // Counts on the server rather than in the adapter, so a row that left the screen but not
        // the server still counts.
        return BookApi.getInstance().getAutoSubRecord(AbsHashParams.getMap()).toBlocking().first().getData().getItems().size();
    }

    @Test
    public void swipeDeletesOneBook() {
        AutoSubRecordActivity activity = open();
        ViewGroup row = (ViewGroup) layout(activity.findViewById(R.id.swipe_target)).getChildAt(1);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        View list = activity.findViewById(R.id.swipe_target);
        // The delete runs asynchronously, so the server is asked only after the adapter has
        // dropped to 2.
        TestServer.waitFor(() -> ((RecyclerView) list).getAdapter().getItemCount() == 2);
        assertEquals(2, remaining());
    }

    @Test
    public void manageModeDeletesTheSelectedBooksAfterConfirming() {
        AutoSubRecordActivity activity = open();
        View delete = activity.findViewById(R.id.delete_ll);
        activity.findViewById(R.id.right_layout_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_layout).getVisibility());
        // With nothing selected, the delete control starts disabled.
        assertFalse(delete.isEnabled());

        activity.findViewById(R.id.select_ll).performClick();
        assertTrue(delete.isEnabled());
        delete.performClick();
        // The negative answer must leave all three records on the server.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, remaining());

        delete.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        View empty = activity.findViewById(R.id.empty_view);
        TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, remaining());
        // Emptying the list also hides the manage-mode bottom bar.
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_layout).getVisibility());
    }

    /** The selection is kept by position, so removing a row or clearing the list drops it. */
    @Test
    public void removingARowOrClearingTheListDropsTheSelection() {
        AutoSubRecordAdapter adapter = new AutoSubRecordAdapter(Robolectric.buildActivity(Activity.class).get());
        adapter.setAll(new ArrayList<>(Arrays.asList(new UserRecord(), new UserRecord(), new UserRecord())));
        adapter.switchSelectedState(2);
        // Removing row 0 would shift the selected record from position 2 to 1; since the selection
        // is held by position, it is dropped instead.
        adapter.remove(0);
        assertEquals(0, adapter.getSelectedItem().size());
        adapter.switchSelectedState(1);
        adapter.clear();
        assertEquals(0, adapter.getSelectedItem().size());
    }
}
