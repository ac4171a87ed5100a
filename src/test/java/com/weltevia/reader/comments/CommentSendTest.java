/*
 * Drives the compose screen opened from the comments list. compose taps write, checks the Intent
 * and builds CommentSendActivity from it, so both screens stay alive and the list can be read
 * after a send. The tests cover the remaining-characters counter, the 20 to 200 length rule with
 * its toast, the delayed close, and login for a logged-out writer.
 */
package com.weltevia.reader.comments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.weltevia.reader.R;
import com.weltevia.reader.ui.activity.CommentActivity;
import com.weltevia.reader.ui.activity.CommentSendActivity;
import com.weltevia.reader.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentSendTest extends CommentsTest {

    private CommentSendActivity compose(CommentActivity a) {
        a.findViewById(R.id.btn_comment).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentSendActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CommentSendActivity.class, next).setup().get();
    }

    @Test
    public void aSentCommentIsListedAndTheScreenCloses() {
        login();
        CommentActivity a = openComments("1");
        CommentSendActivity send = compose(a);
        String words = "这部漫画的世界观设定非常完整，人物刻画也很细腻，值得一读";
        ((EditText) send.findViewById(R.id.edit_comment)).setText(words);
        // The counter shows 200 minus the typed length, so it updates as the text is set.
        assertEquals("还可以输入" + (200 - words.length()) + "字", text(send.findViewById(android.R.id.content), R.id.tv_count));

        send.findViewById(R.id.btn_send).performClick();

        assertEquals("评论发表成功", ShadowToast.getTextOfLatestToast());
        RecyclerView newest = list(a, 1);
        // The new comment appears first in the new tab of the list screen that is still open, so a
        // successful send refreshes that list.
        assertEquals(words, text(row(newest, 0), R.id.tvComment));
        // The screen closes after a delay; idling 500 ms of main-looper time runs that delayed
        // finish.
        shadowOf(send.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(send.isFinishing());
    }

    @Test
    public void blankOrShortTextShowsTheHintAndSendsNothing() {
        login();
        CommentActivity a = openComments("2");
        CommentSendActivity send = compose(a);
        EditText edit = send.findViewById(R.id.edit_comment);
        // A run of spaces and a three-character text both fail the 20-character minimum and get
        // the same hint.
        for (String words : new String[]{"                         ", "太短了"}) {
            edit.setText(words);
            send.findViewById(R.id.btn_send).performClick();
            assertEquals("请输入20到200字的评论", ShadowToast.getTextOfLatestToast());
        }
        // 250 characters are set, but the field keeps only 200, so the counter reads 0 remaining.
        edit.setText(new String(new char[250]).replace('\0', '字'));
        assertEquals(200, edit.length());
        assertEquals("还可以输入0字", text(send.findViewById(android.R.id.content), R.id.tv_count));

        assertFalse(send.isFinishing());
        // Opening book 2 again shows no comments, so none of the attempts reached the server.
        assertEquals(0, list(openComments("2"), 0).getAdapter().getItemCount());
    }

    @Test
    public void loggedOutWritingOpensLogin() {
        CommentActivity a = openComments("1");
        a.findViewById(R.id.btn_comment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
