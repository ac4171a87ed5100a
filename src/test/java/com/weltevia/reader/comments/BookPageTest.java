/*
 * Exercises the book screen's comment block and its reward entry against the per-test server that
 * CommentsTest starts. openBook starts BookDetailActivity for a book id and drains the main
 * looper, so the comment rows are bound before any assertion. The tests read rows, tap buttons and
 * then check the Intent the activity tried to start through the Robolectric shadow; the next
 * screen is never created. Book "1" carries the two seeded comments and book "2" has none.
 */
package com.weltevia.reader.comments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltevia.reader.R;
import com.weltevia.reader.ui.activity.BookDetailActivity;
import com.weltevia.reader.ui.activity.CommentActivity;
import com.weltevia.reader.ui.activity.RewardRankingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** The book page: its top comments (job 1), and its reward dialog (job 6) leading to the ranking (job 7). */
public class BookPageTest extends CommentsTest {

    private BookDetailActivity openBook(String bid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("BookId", bid);
        BookDetailActivity a = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        // Requests already ran on the test thread during setup; idling runs the UI work they
        // posted, such as adding the rows, before the views are read.
        idleMainLooper();
        return a;
    }

    @Test
    public void theBookPageShowsItsTopCommentsAndMoreOpensTheList() {
        BookDetailActivity a = openBook("1");
        View view = a.findViewById(R.id.commentView);
        ViewGroup rows = view.findViewById(R.id.commentLayout);
        // Two rows because book 1 has exactly two seeded comments, and the first row is the top
        // comment.
        assertEquals(2, rows.getChildCount());
        View top = rows.getChildAt(0);
        assertEquals("星海读者", text(top, R.id.tvNickName));
        assertEquals("3", text(top, R.id.btnPraise));
        Spanned comment = (Spanned) ((TextView) top.findViewById(R.id.tvComment)).getText();
        assertEquals("神作！每一话的分镜都很用心，主角的成长线也写得很扎实\uFFFC", comment.toString());
        assertNotNull(comment.getSpans(0, comment.length(), ImageSpan.class)[0].getDrawable());
        assertEquals("共2条回复", text(top, R.id.tvReplayCount));
        assertEquals("夜读人:等更新中，作者加油", text(top, R.id.tvReplayComment2));
        assertEquals(View.GONE, view.findViewById(R.id.tvCommentNo).getVisibility());

        // The click only records the start request; getNextStartedActivity pops that Intent
        // without building CommentActivity.
        view.findViewById(R.id.tvMoreComment).performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("BookId"));
    }

    @Test
    public void aBookWithoutCommentsSaysSo() {
        View view = openBook("2").findViewById(R.id.commentView);
        // With no comments the state is the reverse of book 1's: the empty notice shows and the
        // "more" link is hidden.
        assertEquals(View.VISIBLE, view.findViewById(R.id.tvCommentNo).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tvMoreComment).getVisibility());
    }

    @Test
    public void praiseOnTheBookPageRaisesTheCount() {
        // Logging in before the page opens makes the tap send a praise; a logged-out tap would
        // open login instead, as CommentPraiseTest shows.
        login();
        ViewGroup rows = openBook("1").findViewById(R.id.commentLayout);
        rows.getChildAt(0).findViewById(R.id.btnPraise).performClick();
        idleMainLooper();
        // The row is looked up again after idling, because the count is rebound; the 3 seeded
        // praises plus this one give "4".
        assertEquals("4", text(rows.getChildAt(0), R.id.btnPraise));
    }

    @Test
    public void theRewardButtonOpensTheDialogWhoseRankingButtonOpensTheRanking() {
        BookDetailActivity a = openBook("1");
        a.findViewById(R.id.text_reward).performClick();
        idleMainLooper();
        // The dialog fragment is added under an empty tag, so findFragmentByTag("") finds it, and
        // getView gives its content.
        View dialog = a.getSupportFragmentManager().findFragmentByTag("").getView();
        // Six props are offered, the same count RewardTest sees from the ranking screen.
        assertEquals(6, ((RecyclerView) dialog.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        dialog.findViewById(R.id.btn_ranking).performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RewardRankingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("BookId"));
    }
}
