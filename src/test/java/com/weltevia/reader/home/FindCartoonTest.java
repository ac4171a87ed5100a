/*
 * Robolectric tests of the find tab, which is tab 2 of MainActivity, and of the screens it opens:
 * the category grid, search, the native ranking lists, the category list and the web ranking page.
 * Each test starts MainActivity through HomeTest.startMain and waits with waitFor until the
 * server's data fills a list. It then taps a view, uses next to take the screen that was started,
 * and builds that screen to check its intent extras or its content. choose reads the latest popup
 * window, so it must run right after the click that opened the sort menu.
 */
package com.weltevia.reader.home;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.weltevia.reader.MainActivity;
import com.weltevia.reader.R;
import com.weltevia.reader.bean.BookInfo;
import com.weltevia.reader.ui.activity.BookDetailActivity;
import com.weltevia.reader.ui.activity.CategoryListActivity;
import com.weltevia.reader.ui.activity.CategoryWebViewActivity;
import com.weltevia.reader.ui.activity.RecommendMoreListActivity;
import com.weltevia.reader.ui.activity.SearchActivity;
import com.weltevia.reader.ui.activity.WebH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindCartoonTest extends HomeTest {

    /** The choice of the sort popup that the screen shows now. */
    static void choose(int position) {
        // Assumes a popup has already been shown and that its content view is a ListView.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The null view is passed on, and position is used as both the position and the id, so the
        // menu's item listener receives the index of the chosen option.
        menu.performItemClick(null, position, position);
    }

    @Test
    public void categoriesGridSearchAndRankings() {
        MainActivity main = startMain(2);
        View tab = main.getSupportFragmentManager().findFragmentByTag("tab2").getView();
        final RecyclerView grid = tab.findViewById(R.id.recycler_view);
        // The grid fills asynchronously from the server; four categories is the count the shared
        // data gives.
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        tab.findViewById(R.id.btn_search).performClick();
        // next fails the test if SearchActivity was never started, and it empties the queue, so
        // the ranking click below is checked on its own.
        next(main, SearchActivity.class);
        tab.findViewById(R.id.btn_ranking_people).performClick();
        next(main, CategoryWebViewActivity.class);
        // buttons and types are parallel arrays: button i must start a list with category_type
        // types[i], e.g. btn_ranking_hot at index 2 gives "hot".
        int[] buttons = {R.id.btn_ranking_finish, R.id.btn_ranking_update, R.id.btn_ranking_hot, R.id.btn_ranking_free, R.id.btn_ranking_vip};
        String[] types = {"over", "newOnline", "hot", "free", "monthly"};
        for (int i = 0; i < buttons.length; i++) {
            tab.findViewById(buttons[i]).performClick();
            assertEquals(types[i], next(main, RecommendMoreListActivity.class).getIntent().getStringExtra("category_type"));
        }
    }

    @Test
    public void offlineShowsTheErrorViewAndRetryLoads() {
        // The current network info is kept so it can be put back before the retry.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the tab find no connection when it first loads.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        View tab = startMain(2).getSupportFragmentManager().findFragmentByTag("tab2").getView();
        View error = tab.findViewById(R.id.error_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        // Connectivity is restored before the retry tap; otherwise the retry would meet the same
        // offline state.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        error.findViewById(R.id.errorView_tv).performClick();
        final RecyclerView grid = tab.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        // The error view is checked only after the grid has filled, so this proves the retry
        // loaded the data and hid it.
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void categoryListSortsAndOpensBooks() {
        MainActivity main = startMain(2);
        final RecyclerView grid = main.getSupportFragmentManager().findFragmentByTag("tab2").getView().findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        // row lays the grid out first, since an unlaid RecyclerView has no view holder to tap.
        row(grid, 0).performClick();
        CategoryListActivity list = next(main, CategoryListActivity.class);
        final RecyclerView books = list.findViewById(R.id.swipe_target);
        waitFor(() -> books.getAdapter().getItemCount() == 3);
        assertEquals("1", book(books, 0).getBid());
        // The first BookInfo object is kept so that a reference comparison can tell when the
        // sorted list has replaced it.
        final BookInfo first = book(books, 0);
        list.findViewById(R.id.btn_category).performClick();
        choose(0);
        // The wait needs both a different first object and a full list of three, so it does not
        // pass while the re-sorted data is only partly in place.
        waitFor(() -> book(books, 0) != first && books.getAdapter().getItemCount() == 3);
        // Option 0 is expected to sort by popularity in descending order; only the first two books
        // are compared.
        assertTrue(book(books, 0).getHot() >= book(books, 1).getHot());
        row(books, 1).performClick();
        // The detail screen must receive the bid of the tapped second row as its BookId extra.
        assertEquals(book(books, 1).getBid(), next(list, BookDetailActivity.class).getIntent().getStringExtra("BookId"));
    }

    @Test
    public void rankingListByType() {
        MainActivity main = startMain(2);
        main.getSupportFragmentManager().findFragmentByTag("tab2").getView().findViewById(R.id.btn_ranking_finish).performClick();
        RecommendMoreListActivity ranking = next(main, RecommendMoreListActivity.class);
        final RecyclerView books = ranking.findViewById(R.id.swipe_target);
        waitFor(() -> books.getAdapter().getItemCount() == 3);
        // The finish ranking ("over") should list only books whose state is "完结".
        assertEquals("完结", book(books, 0).getState());
        assertEquals("完结", book(books, 1).getState());
        assertTrue(book(books, 0).getHot() >= book(books, 1).getHot());
        // The sort button is hidden on this ranking screen.
        assertEquals(View.GONE, ranking.findViewById(R.id.btn_category).getVisibility());
    }

    @Test
    public void h5RankingLoadsWithCookiesSortsAndOpens() throws Exception {
        MainActivity main = startMain(2);
        main.getSupportFragmentManager().findFragmentByTag("tab2").getView().findViewById(R.id.btn_ranking_people).performClick();
        CategoryWebViewActivity h5 = next(main, CategoryWebViewActivity.class);
        WebView web = h5.findViewById(R.id.swipe_target);
        String url = h5.getIntent().getStringExtra("category_url");
        // The WebView loads exactly the category_url passed in the intent.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // A cookie containing platform=Android must be set for that url.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("platform=Android"));
        h5.findViewById(R.id.btn_category).performClick();
        // Sort option 1 reloads the same url with the query type=mhits appended.
        choose(1);
        assertEquals(url + "?type=mhits", shadowOf(web).getLastLoadedUrl());

        // The page's JavaScript bridge is registered under the name "android"; its class is
        // reached only through reflection, so open is looked up by name and signature.
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Method open = bridge.getClass().getMethod("open", String.class);
        // A numeric bid 3 in the JSON becomes the string extra "3" on BookDetailActivity.
        open.invoke(bridge, "{\"path\":\"/book/cartoon-info\",\"bid\":3}");
        assertEquals("3", next(h5, BookDetailActivity.class).getIntent().getStringExtra("BookId"));
        // The /webview path passes URLString through as the url extra of WebH5Activity.
        open.invoke(bridge, "{\"path\":\"/webview\",\"URLString\":\"http://127.0.0.1/h5\",\"navTitle\":\"t\"}");
        assertEquals("http://127.0.0.1/h5", next(h5, WebH5Activity.class).getIntent().getStringExtra("url"));
    }
}
