/*
 * Tests of the recommend tab, which is tab 1, covering its two pages: picks at index 0 and home at
 * index 1. They check the header buttons, the home sections built from the server's index data,
 * the shortcut buttons, the picks list that opens the reader at the last read chapter, and paging
 * in a ranking list. page switches the inner ViewPager and returns the view of the matching child
 * fragment. recommend_layout also holds views that are not sections, so sections are counted by
 * filtering for RecommendView children.
 */
package com.weltevia.reader.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.weltevia.reader.MainActivity;
import com.weltevia.reader.R;
import com.weltevia.reader.bean.CollectBook;
import com.weltevia.reader.bean.RecommendData;
import com.weltevia.reader.manager.CollectionsManager;
import com.weltevia.reader.ui.activity.BookDetailActivity;
import com.weltevia.reader.ui.activity.CategoryWebViewActivity;
import com.weltevia.reader.ui.activity.ReadActivity;
import com.weltevia.reader.ui.activity.RecommendMoreListActivity;
import com.weltevia.reader.ui.activity.SearchActivity;
import com.weltevia.reader.ui.activity.SignActivity;
import com.weltevia.reader.ui.activity.WebH5Activity;
import com.weltevia.reader.ui.fragment.HomePageFragment;
import com.weltevia.reader.ui.view.RecommendView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest extends HomeTest {

    /**
     * Holds the MainActivity that next uses as the starting screen in every test.
     */
    private MainActivity main;

    /** Page 0 (picks) or 1 (home) of the recommend tab. */
    private View page(int index) {
        main = startMain(1);
        Fragment recommend = main.getSupportFragmentManager().findFragmentByTag("tab1");
        ((ViewPager) recommend.getView().findViewById(R.id.viewPager)).setCurrentItem(index);
        // The boolean comparison picks the HomePageFragment for index 1 and the other child for
        // index 0; if neither child is attached, null is returned.
        for (Fragment page : recommend.getChildFragmentManager().getFragments()) {
            if (page instanceof HomePageFragment == (index == 1)) {
                return page.getView();
            }
        }
        return null;
    }

    @Test
    public void recommendTabPagesAndButtons() {
        main = startMain(1);
        View tab = main.getSupportFragmentManager().findFragmentByTag("tab1").getView();
        ArrayList<View> titles = new ArrayList<>();
        // findViewsWithText appends to the list, so titles holds the picks title first and the
        // home title second.
        tab.findViewById(R.id.tabLayout).findViewsWithText(titles, "精选", View.FIND_VIEWS_WITH_TEXT);
        tab.findViewById(R.id.tabLayout).findViewsWithText(titles, "首页", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, titles.size());
        // Tapping the second title must move the ViewPager to page 1.
        titles.get(1).performClick();
        assertEquals(1, ((ViewPager) tab.findViewById(R.id.viewPager)).getCurrentItem());
        tab.findViewById(R.id.btn_sign).performClick();
        next(main, SignActivity.class);
        tab.findViewById(R.id.btn_search).performClick();
        next(main, SearchActivity.class);
    }

    @Test
    public void homeIndexLaysOutSectionsAndOpensBooks() {
        View home = page(1);
        final LinearLayout sections = home.findViewById(R.id.recommend_layout);
        List<RecommendView> views = new ArrayList<>();
        // The test waits until the layout holds more than two children, which it takes to mean
        // that the index has been laid out.
        waitFor(() -> sections.getChildCount() > 2);
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (sections.getChildAt(i) instanceof RecommendView) {
                views.add((RecommendView) sections.getChildAt(i));
            }
        }
        assertEquals(5, views.size());
        // spans and items are parallel arrays per section: for example, the third section uses a
        // grid of 3 spans and shows 2 books.
        int[] spans = {2, 1, 3, 3, 1};
        int[] items = {4, 3, 2, 1, 1};
        for (int i = 0; i < 5; i++) {
            RecyclerView list = views.get(i).findViewById(R.id.recycler_view);
            assertEquals(spans[i], ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
            assertEquals(items[i], list.getAdapter().getItemCount());
        }
        // Only the fifth section scrolls horizontally.
        assertEquals(RecyclerView.HORIZONTAL, ((GridLayoutManager) ((RecyclerView) views.get(4).findViewById(R.id.recycler_view)).getLayoutManager()).getOrientation());
        assertEquals(View.VISIBLE, views.get(3).findViewById(R.id.recommend_type_layout).getVisibility());
        // The first section has no more button; the second section's more button opens the "hot"
        // ranking.
        assertEquals(View.GONE, views.get(0).findViewById(R.id.btn_more).getVisibility());
        views.get(1).findViewById(R.id.btn_more).performClick();
        assertEquals("hot", next(main, RecommendMoreListActivity.class).getIntent().getStringExtra("category_type"));

        // The banner's first child is a container, and its first child is the first slide, which
        // opens book 1.
        ViewGroup banner = (ViewGroup) ((ViewGroup) home.findViewById(R.id.image_cycle_view)).getChildAt(0);
        banner.getChildAt(0).performClick();
        assertEquals("1", next(main, BookDetailActivity.class).getIntent().getStringExtra("BookId"));
        RecyclerView hot = views.get(1).findViewById(R.id.recycler_view);
        row(hot, 0).performClick();
        assertEquals(book(hot, 0).getBid(), next(main, BookDetailActivity.class).getIntent().getStringExtra("BookId"));

        // Scrolling 3000 pixels down must reveal top_line.
        home.findViewById(R.id.swipe_target).scrollTo(0, 3000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.top_line).getVisibility());

        ((SwipeToLoadLayout) home.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        // A refresh rebuilds the sections: the wait ends once the old first section has left its
        // parent. The count of 5 below shows the sections were replaced, not appended.
        waitFor(() -> views.get(0).getParent() == null);
        int count = 0;
        for (int i = 0; i < sections.getChildCount(); i++) {
            count += sections.getChildAt(i) instanceof RecommendView ? 1 : 0;
        }
        assertEquals(5, count);
    }

    @Test
    public void homeShortcutButtons() {
        View home = page(1);
        home.findViewById(R.id.btn_new).performClick();
        assertEquals("newOnline", next(main, RecommendMoreListActivity.class).getIntent().getStringExtra("category_type"));
        home.findViewById(R.id.btn_vip).performClick();
        assertEquals("monthly", next(main, RecommendMoreListActivity.class).getIntent().getStringExtra("category_type"));
        home.findViewById(R.id.btn_people).performClick();
        assertTrue(next(main, CategoryWebViewActivity.class).getIntent().getStringExtra("category_url").endsWith("api/h5/hots"));
        home.findViewById(R.id.btn_grab_baby).performClick();
        assertTrue(next(main, WebH5Activity.class).getIntent().getStringExtra("url").endsWith("api/zww/zww"));
        home.findViewById(R.id.btn_category).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab2").isVisible());
    }

    @Test
    public void picksEndWithFooterAndOpenTheReader() {
        final RecyclerView picks = page(0).findViewById(R.id.swipe_target);
        waitFor(() -> picks.getAdapter().getItemCount() > 0);
        // Seven items: the picks plus a last item at position 6 whose view type differs from the
        // first, which is the footer the test name refers to.
        assertEquals(7, picks.getAdapter().getItemCount());
        assertNotEquals(picks.getAdapter().getItemViewType(0), picks.getAdapter().getItemViewType(6));
        row(picks, 0).performClick();
        ReadActivity read = next(main, ReadActivity.class);
        // With no read record, the first pick opens book 5 at chapter 501.
        assertEquals("5", read.getIntent().getStringExtra("BookId"));
        assertEquals("501", read.getIntent().getStringExtra("BookCid"));
        CollectBook record = new CollectBook();
        record.setBid("5");
        record.setCid("503");
        // A read record for book 5 at chapter 503 must make the same tap resume at 503. The
        // finally block removes the record so later tests sharing the manager start without it.
        CollectionsManager.getInstance().add(record, "read_record_list");
        try {
            row(picks, 0).performClick();
            assertEquals("503", next(main, ReadActivity.class).getIntent().getStringExtra("BookCid"));
        } finally {
            CollectionsManager.getInstance().remove("5", "read_record_list");
        }
    }

    @Test
    public void homeLaysOutASectionWithoutATypeOrWithoutItems() {
        View home = page(1);
        LinearLayout sections = home.findViewById(R.id.recommend_layout);
        waitFor(() -> sections.getChildCount() > 2);
        // Lenient JSON for Gson with three sections: A has items but no type, B has a type but no
        // items, and C has a type and an empty item list. All three titles must still be laid out,
        // in order.
        RecommendData data = new Gson().fromJson("{data:[{title:'A',items:[{bookTitle:'a'}]},{title:'B',type:'4'},{title:'C',type:'5',items:[]}]}", RecommendData.class);
        // showIndex is called directly on the home fragment, so this data replaces what the server
        // sent.
        for (Fragment page : main.getSupportFragmentManager().findFragmentByTag("tab1").getChildFragmentManager().getFragments()) {
            if (page instanceof HomePageFragment) {
                ((HomePageFragment) page).showIndex(data);
            }
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (sections.getChildAt(i) instanceof RecommendView) {
                titles.add(((TextView) sections.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
            }
        }
        assertEquals("[A, B, C]", titles.toString());
    }

    @Test
    public void aRankingPageThatFailedToLoadIsAskedForAgain() {
        // The hot ranking list is built directly with its category_type extra rather than through
        // the home page.
        ActivityController<RecommendMoreListActivity> more = Robolectric.buildActivity(RecommendMoreListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecommendMoreListActivity.class).putExtra("category_type", "hot")).setup();
        final RecyclerView books = more.get().findViewById(R.id.swipe_target);
        // The first page holds 20 books.
        waitFor(() -> books.getAdapter().getItemCount() == 20);
        SwipeToLoadLayout swipe = more.get().findViewById(R.id.swipeToLoadLayout);
        String url = System.getProperty("reader.api.url");
        // The API address is pointed at port 1 on the loopback, so the next page request fails and
        // a toast is expected; the old address is put back in finally.
        System.setProperty("reader.api.url", "http://127.0.0.1:1/");
        try {
            swipe.setLoadingMore(true);
            waitFor(() -> ShadowToast.getLatestToast() != null);
        } finally {
            System.setProperty("reader.api.url", url);
        }
        // After a pause and resume, loading more with the working address must ask for the failed
        // page again: 26 is the first 20 books plus 6 more, so that page was not skipped.
        more.pause().resume();
        swipe.setLoadingMore(true);
        waitFor(() -> books.getAdapter().getItemCount() > 20);
        assertEquals(26, books.getAdapter().getItemCount());
        more.pause().stop().destroy();
    }
}
