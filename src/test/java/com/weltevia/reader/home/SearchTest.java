/*
 * Tests of searching: SearchActivity is opened from the find screen's search button, then hot
 * keywords and the history list are exercised; head reads the newest history entry, which is child
 * 0. Searching again in place on SearchResultActivity, the empty-result recommendations,
 * collecting a result after registering and paging are also tested. results opens the search with
 * a keyword and returns the result screen. Shelf is an EventBus subscriber that records the object
 * of a "BookShelf" message.
 */
package com.weltevia.reader.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.weltevia.reader.MainActivity;
import com.weltevia.reader.R;
import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.activity.LoginActivity;
import com.weltevia.reader.ui.activity.SearchActivity;
import com.weltevia.reader.ui.activity.SearchResultActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends HomeTest {

    private SearchActivity openSearch() {
        MainActivity main = startMain(2);
        main.findViewById(R.id.btn_search).performClick();
        return next(main, SearchActivity.class);
    }

    @Test
    public void hotKeywordOpensResults() {
        SearchActivity search = openSearch();
        final LinearLayout hot = search.findViewById(R.id.hot_keywords_layout);
        waitFor(() -> hot.getChildCount() > 0);
        TextView keyword = (TextView) hot.getChildAt(0);
        keyword.performClick();
        SearchResultActivity result = next(search, SearchResultActivity.class);
        assertEquals(keyword.getText().toString(), ((EditText) result.findViewById(R.id.edit_search)).getText().toString());
        // Tapping a hot keyword also puts it at the head of the history.
        assertEquals(keyword.getText().toString(), head(search));
    }

    /** The newest keyword of the history that the search screen shows. */
    private static String head(SearchActivity search) {
        LinearLayout history = search.findViewById(R.id.history_layout);
        // Returns null when the history is empty, which assertEquals compares without trouble.
        return history.getChildCount() == 0 ? null : ((TextView) history.getChildAt(0)).getText().toString();
    }

    @Test
    public void emptyBoxToastsHintAndHistoryFollowsResults() {
        SearchActivity search = openSearch();
        // An empty box must show the hint toast, start nothing and leave the head of the history
        // unchanged.
        String kept = head(search);
        search.findViewById(R.id.btn_search).performClick();
        assertEquals(search.getString(R.string.text_search_hint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals(kept, head(search));

        ((EditText) search.findViewById(R.id.edit_search)).setText("剑");
        search.findViewById(R.id.btn_search).performClick();
        SearchResultActivity result = next(search, SearchResultActivity.class);
        assertEquals("剑", head(search));
        EditText box = result.findViewById(R.id.edit_search);
        box.setText("侦探");
        result.findViewById(R.id.btn_search).performClick();
        // A search from the result screen updates the search screen's history later, so the test
        // waits for it. The earlier keyword then moves to index 1.
        waitFor(() -> "侦探".equals(head(search)));
        LinearLayout history = search.findViewById(R.id.history_layout);
        assertEquals("剑", ((TextView) history.getChildAt(1)).getText().toString());
        ((TextView) history.getChildAt(1)).performClick();
        next(search, SearchResultActivity.class);
        assertEquals("剑", head(search));
        assertEquals("侦探", ((TextView) history.getChildAt(1)).getText().toString());
    }

    private SearchResultActivity results(String keyword) {
        SearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.edit_search)).setText(keyword);
        search.findViewById(R.id.btn_search).performClick();
        return next(search, SearchResultActivity.class);
    }

    @Test
    public void resultsSearchAgainInPlaceAndShowRecommendationsWhenNone() {
        SearchResultActivity result = results("苏小鱼");
        final RecyclerView books = result.findViewById(R.id.swipe_target);
        waitFor(() -> books.getAdapter().getItemCount() == 3);
        // The second result is a book by the searched author.
        assertEquals("苏小鱼", book(books, 1).getAuthor());
        EditText box = result.findViewById(R.id.edit_search);
        box.setText("");
        result.findViewById(R.id.btn_search).performClick();
        assertEquals(result.getString(R.string.text_search_hint), ShadowToast.getTextOfLatestToast());
        // A keyword with no match shows both none_layout and the recommendation view sameBookView.
        box.setText("没有这本书");
        result.findViewById(R.id.btn_search).performClick();
        final View same = result.findViewById(R.id.sameBookView);
        waitFor(() -> same.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, result.findViewById(R.id.none_layout).getVisibility());
    }

    public static class Shelf {
        /**
         * Stays null until a matching event arrives; it is typed Object because the event's
         * payload is untyped.
         */
        Object bid;

        @Subscribe
        public void onEvent(MessageEvent event) {
            // Only "BookShelf" messages with a non-null object are recorded.
            if ("BookShelf".equals(event.getMessage()) && event.getObject() != null) {
                bid = event.getObject();
            }
        }
    }

    private static Map<String, String> params(String... keyValues) {
        // Starts from the map given by AbsHashParams.getMap and adds key, value pairs. An odd
        // number of arguments throws ArrayIndexOutOfBoundsException on the last key.
        Map<String, String> map = AbsHashParams.getMap();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void collectNeedsLoginThenMarksTheRow() {
        SearchResultActivity result = results("雾港");
        final RecyclerView books = result.findViewById(R.id.swipe_target);
        waitFor(() -> books.getAdapter().getItemCount() == 2);
        // When logged out, the collect button starts LoginActivity.
        row(books, 0).findViewById(R.id.btn_collect).performClick();
        next(result, LoginActivity.class);

        // Eight random digits after a fixed prefix give a new number on each run, so registering
        // on the shared server does not collide.
        String mob = String.format("138%08d", (int) (Math.random() * 1e8));
        // The API calls block until done: the code is requested, read back through
        // server.verifyCode, used to register, and the returned user is saved so that the app
        // counts as logged in.
        BookApi.getInstance().getVerifyCode(params("mob", mob, "type", "1")).toBlocking().first();
        UserInfoManager.getInstance().saveUserInfo(BookApi.getInstance().register(params("mob", mob, "mobKey", server.verifyCode(mob), "pwd", "secret1")).toBlocking().first());
        Shelf shelf = new Shelf();
        // The subscriber is registered before the click so the event cannot be missed. The finally
        // block unregisters it and logs out, for the tests that follow.
        EventBus.getDefault().register(shelf);
        try {
            row(books, 0).findViewById(R.id.btn_collect).performClick();
            waitFor(() -> shelf.bid != null);
        } finally {
            EventBus.getDefault().unregister(shelf);
            UserInfoManager.getInstance().clearUserInfo();
        }
        // The 6 is boxed to an Integer, so this passes only if the event carried an Integer 6, not
        // the string "6".
        assertEquals(6, shelf.bid);
        assertEquals(1, book(books, 0).getColloctioned());
    }

    @Test
    public void anEmptyNextPageKeepsAFullFirstPage() {
        SearchResultActivity result = results("悬疑");
        final RecyclerView books = result.findViewById(R.id.swipe_target);
        // After a full first page of 20 books, an empty next page leaves one item more, 21.
        // none_layout stays hidden because results are still shown.
        waitFor(() -> books.getAdapter().getItemCount() == 20);
        ((SwipeToLoadLayout) result.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        waitFor(() -> books.getAdapter().getItemCount() != 20);
        assertEquals(21, books.getAdapter().getItemCount());
        assertEquals(View.GONE, result.findViewById(R.id.none_layout).getVisibility());
    }
}
