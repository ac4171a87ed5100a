/*
 * Covers praising a comment from the list, the server refusing a repeat, the logged-out path, and
 * a comment's own screen whose praise shows up in the list. A praise request completes during the
 * click, and idleMainLooper then lets the adapter rebind so the row shows the new count.
 */
package com.weltevia.reader.comments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.weltevia.reader.R;
import com.weltevia.reader.ui.activity.CommentActivity;
import com.weltevia.reader.ui.activity.CommentDetailActivity;
import com.weltevia.reader.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** Praising a comment (jobs 3) and a comment's own screen (job 4). */
public class CommentPraiseTest extends CommentsTest {

    @Test
    public void praisingARowRaisesItsCountInBothTabs() {
        login();
        CommentActivity a = openComments("1");
        // Both tabs are fetched before the tap so that both lists exist and can be read
        // afterwards.
        RecyclerView newest = list(a, 1);
        RecyclerView hot = list(a, 0);

        row(hot, 0).findViewById(R.id.btnPraise).performClick();
        idleMainLooper();

        assertEquals("4", text(row(hot, 0), R.id.btnPraise));
        // The same comment is at position 1 in the new tab, so a single praise updates every list
        // that shows it, not only the tapped one.
        assertEquals("4", text(row(newest, 1), R.id.btnPraise));
    }

    @Test
    public void praisingTwiceShowsTheServersRefusalAndKeepsTheCount() {
        login();
        RecyclerView hot = list(openComments("1"), 0);
        row(hot, 1).findViewById(R.id.btnPraise).performClick();
        idleMainLooper();
        // The second praise of the same comment is refused: the toast carries the server's message
        // and the count stays at the seeded 1 plus one, which is 2.
        row(hot, 1).findViewById(R.id.btnPraise).performClick();
        idleMainLooper();

        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(row(hot, 1), R.id.btnPraise));
    }

    @Test
    public void loggedOutPraiseOpensLoginAndSendsNothing() {
        CommentActivity a = openComments("1");
        row(list(a, 0), 0).findViewById(R.id.btnPraise).performClick();

        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Logged out, the count stays at the seeded 3 because no request was sent.
        assertEquals("3", text(row(list(a, 0), 0), R.id.btnPraise));
    }

    @Test
    public void aTappedRowOpensTheCommentsScreenWherePraiseMarksIt() {
        login();
        CommentActivity a = openComments("1");
        row(list(a, 0), 1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), next.getComponent().getClassName());

        // The detail screen is built from the Intent that the row tap issued, so it gets whatever
        // comment data the list passed along.
        CommentDetailActivity detail = Robolectric.buildActivity(CommentDetailActivity.class, next).setup().get();
        assertEquals("夜读人", text(detail.getWindow().getDecorView(), R.id.tvNickName));
        assertEquals("画风干净，配色舒服，就是更新有点慢，希望能保持质量", text(detail.getWindow().getDecorView(), R.id.tv_comment));
        ImageView praise = detail.findViewById(R.id.btn_praise);
        // getCreatedFromResId tells which mipmap the ImageView shows: the unpraised icon before
        // the tap and the praised one after it.
        assertEquals(R.mipmap.dzq_jcdp_icon, shadowOf(praise.getDrawable()).getCreatedFromResId());

        praise.performClick();

        assertEquals(R.mipmap.dzh_jcdp_icon, shadowOf(praise.getDrawable()).getCreatedFromResId());
        // Praise given on the detail screen also raises the open list's row from 1 to 2.
        assertEquals("2", text(row(list(a, 0), 1), R.id.btnPraise));
    }
}
