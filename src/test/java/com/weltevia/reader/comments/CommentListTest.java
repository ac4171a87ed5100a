/*
 * Checks the comments screen's two tabs, hot at index 0 and new at index 1, along with their
 * paging, the VIP badge, the empty text and the offline error view. Each list comes from list(),
 * which switches the ViewPager and idles so that page's RecyclerView exists. Rows come from view
 * holders, so only laid-out positions can be read.
 */
package com.weltevia.reader.comments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.weltevia.reader.R;
import com.weltevia.reader.ui.activity.CommentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class CommentListTest extends CommentsTest {

    @Test
    public void hotAndNewTabsListTheBooksComments() {
        CommentActivity a = openComments("1");
        RecyclerView hot = list(a, 0);
        // Two seeded comments give three items: position 2 has view type 1, the extra row that
        // ends the list.
        assertEquals(3, hot.getAdapter().getItemCount());
        assertEquals("星海读者", text(row(hot, 0), R.id.tvNickName));
        assertEquals("3", text(row(hot, 0), R.id.btnPraise));
        assertEquals("夜读人", text(row(hot, 1), R.id.tvNickName));
        assertEquals(1, hot.getAdapter().getItemViewType(2));
        RecyclerView newest = list(a, 1);
        // The new tab puts the second seeded commenter first, which is the reverse of the hot
        // tab's order.
        assertEquals("夜读人", text(row(newest, 0), R.id.tvNickName));
    }

    @Test
    public void onlyAVipCommenterGetsTheVipBadge() {
        // The uid from login is marked VIP on the server before the comment is sent, so that
        // comment comes back flagged.
        server.setVip(login(), true);
        send("1", "会员来评论一下，这部作品的配乐和分镜都很出色");
        RecyclerView newest = list(openComments("1"), 1);
        assertEquals(View.VISIBLE, row(newest, 0).findViewById(R.id.tvVip).getVisibility());
        assertEquals(View.GONE, row(newest, 0).findViewById(R.id.tvYear).getVisibility());
        // Position 1 is a seeded comment whose author is not VIP, so its badge stays hidden.
        assertEquals(View.GONE, row(newest, 1).findViewById(R.id.tvVip).getVisibility());
    }

    @Test
    public void aFullPageTurnsOnLoadMoreAndTheShortNextPageEndsWithTheFooter() {
        login();
        // Twenty comments fill one page, which is what turns load-more on.
        for (int i = 0; i < 20; i++) {
            send("1", "第" + i + "条评论：这一话的节奏很好，期待后续的发展");
        }
        RecyclerView hot = list(openComments("1"), 0);
        assertEquals(20, hot.getAdapter().getItemCount());
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) hot.getParent();

        swipe.setLoadingMore(true);
        // Requests run on the calling thread, so the next page arrives before setLoadingMore
        // returns: 20 sent plus 2 seeded plus the end row make 23, with that row at position 22.
        assertEquals(23, hot.getAdapter().getItemCount());
        assertEquals(1, hot.getAdapter().getItemViewType(22));

        swipe.setLoadingMore(true);
        // The short second page turned load-more off, so asking again does not leave the layout
        // loading.
        assertFalse(swipe.isLoadingMore());
    }

    @Test
    public void aBookWithoutCommentsShowsTheEmptyText() {
        RecyclerView hot = list(openComments("2"), 0);
        assertEquals(0, hot.getAdapter().getItemCount());
        // The empty text sits two parents up, in the tab page that holds the SwipeToLoadLayout
        // around the list.
        assertEquals(View.VISIBLE, ((View) hot.getParent().getParent()).findViewById(R.id.tvCommentEmpty).getVisibility());
    }

    @Test
    public void offlineShowsTheErrorViewAndItsRetryLoads() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        String url = System.getProperty("reader.api.url");
        // No active network and an API url on a local port the server does not use make the first
        // load fail whichever one the app checks; both old values are kept so they can be put
        // back.
        shadowOf(cm).setActiveNetworkInfo(null);
        System.setProperty("reader.api.url", "http://127.0.0.1:1/");
        RecyclerView hot = list(openComments("1"), 0);
        View page = (View) hot.getParent().getParent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.error_view).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Both are put back before the retry tap, so the retried request reaches this test's
        // server.
        System.setProperty("reader.api.url", url);
        page.findViewById(R.id.errorView_tv).performClick();

        assertEquals(View.GONE, page.findViewById(R.id.error_view).getVisibility());
        // The retry loaded book 1: two comments plus the end row make 3, and the error view is
        // hidden again.
        assertEquals(3, hot.getAdapter().getItemCount());
    }
}
