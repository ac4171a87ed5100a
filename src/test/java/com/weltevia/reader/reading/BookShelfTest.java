/*
 * Drives the main screen's shelf, with its collect and history pages, through Robolectric against
 * the reader server, and checks the lists shown, the screens that taps start and the server or
 * device state left behind. Tests sign in or collect through BookApi first and open the shelf
 * afterwards, so the pages load what was set up. openShelf keeps the activity in the shelf field,
 * which next() and the button lookups read. page() and titles() read a page's view and its
 * adapter's items, and deleteAll walks the edit, select-all, delete and confirm steps in that
 * order.
 */
package com.weltevia.reader.reading;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.weltevia.reader.MainActivity;
import com.weltevia.reader.R;
import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.bean.CollectBook;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.CollectionsManager;
import com.weltevia.reader.ui.activity.BookDetailActivity;
import com.weltevia.reader.ui.activity.CategoryWebViewActivity;
import com.weltevia.reader.ui.activity.ReadActivity;
import com.weltevia.reader.ui.activity.SearchActivity;
import com.weltevia.reader.ui.activity.SignActivity;
import com.weltevia.reader.ui.adapter.CollectAdapter;
import com.weltevia.reader.ui.adapter.HistoryAdapter;
import com.weltevia.reader.ui.fragment.BookCaseFragment;
import com.weltevia.reader.ui.fragment.CollectFragment;
import com.weltevia.reader.ui.fragment.HistoryFragment;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

public class BookShelfTest extends ReadingTest {

    /**
     * Set by openShelf; next() and the toolbar lookups read it, so openShelf must run before
     * either.
     */
    private MainActivity shelf;

    private MainActivity openShelf() {
        shelf = start(MainActivity.class, new Intent());
        // Pops any intent queued while the shelf launched, so next() later returns only screens
        // that the test's own taps start.
        shadowOf(shelf).getNextStartedActivity();
        return shelf;
    }

    /**
     * Scans the child fragments of the fragment that BookCaseFragment.newInstance() returns and
     * gives back the view of the first one of the given type. When none matches it throws an
     * AssertionError naming the type, so the test fails there instead of going on with null.
     */
    private static View page(Class<? extends Fragment> type) {
        for (Fragment f : BookCaseFragment.newInstance().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getName());
    }

    @SuppressWarnings("unchecked")
    private static String titles(View page) {
        RecyclerView list = page.findViewById(R.id.swipe_target);
        StringBuilder titles = new StringBuilder();
        // The cast is unchecked: both pages' lists are read as holding CollectBook. Every title is
        // followed by a semicolon, so books A and B give "A;B;" and an empty list gives the empty
        // string, which the delete tests expect.
        for (CollectBook book : ((BaseRecylerAdapter<CollectBook>) list.getAdapter()).getListItem()) {
            titles.append(book.getBookTitle()).append(";");
        }
        return titles.toString();
    }

    private static void collect(String bid) {
        Map<String, String> params = AbsHashParams.getMap();
        params.put("bid", bid);
        // toBlocking().first() waits for the server's first answer, so the book is already
        // collected when the shelf opens and loads its list.
        BookApi.getInstance().collection(params).toBlocking().first();
    }

    private Intent next() {
        // Each call takes the intent it returns off the queue, so two calls in a row return two
        // different started screens.
        return shadowOf(shelf).getNextStartedActivity();
    }

    /** Edit mode, select all, and the confirm dialog's OK. */
    private void deleteAll(View page) {
        // Order matters: the manage button sits on the main screen, not the page; select-all comes
        // before delete so delete covers every row; and nothing is removed until the dialog's
        // positive button is pressed.
        shelf.findViewById(R.id.manage_book_iv).performClick();
        page.findViewById(R.id.select_ll).performClick();
        page.findViewById(R.id.delete_ll).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the answer posted to the main looper update the page before the caller checks it.
        idleMainLooper();
    }

    @Test
    public void aGuestIsAskedToSignInAndTheEmptyShelfSuggestsComics() {
        openShelf();
        View collect = page(CollectFragment.class);
        // Signed out, the collect page shows its sign-in panel and does not start a refresh.
        assertEquals(View.VISIBLE, collect.findViewById(R.id.unlogin_rl).getVisibility());
        assertFalse(((SwipeToLoadLayout) collect.findViewById(R.id.swipeToLoadLayout)).isRefreshing());
        SwipeToLoadLayout historyRefresh = page(HistoryFragment.class).findViewById(R.id.swipeToLoadLayout);
        // A refresh requested on the history page while signed out does not stay on.
        historyRefresh.setRefreshing(true);
        assertFalse(historyRefresh.isRefreshing());
        // The empty shelf's suggestion opens the category web screen on a URL ending in the
        // guess-like path.
        collect.findViewById(R.id.you_like_iv).performClick();
        Intent like = next();
        assertEquals(CategoryWebViewActivity.class.getName(), like.getComponent().getClassName());
        assertTrue(like.getStringExtra("category_url").endsWith("/api/h5/guess-like"));
    }

    @Test
    public void collectedComicsShowInTheGridAndOpenTheirDetail() {
        // Signing in first makes a fresh user, so only books 2 and 6 are on this shelf.
        login();
        collect("2");
        collect("6");
        openShelf();
        View collect = page(CollectFragment.class);
        assertEquals(View.GONE, collect.findViewById(R.id.unlogin_rl).getVisibility());
        // Book 2 was collected before book 6, yet the second title sits in cell 1 and that cell
        // opens BookId 2, so the grid puts the later collection first.
        assertEquals("雾港侦探;剑与晨光;", titles(collect));
        View cell = ((RecyclerView) collect.findViewById(R.id.swipe_target)).getChildAt(1);
        assertEquals("剑与晨光", ((TextView) cell.findViewById(R.id.book_name_tv)).getText().toString());
        // Collected after its last update: no update dot.
        assertEquals(View.GONE, cell.findViewById(R.id.update_point_iv).getVisibility());
        cell.performClick();
        Intent detail = next();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("BookId"));
    }

    @Test
    public void removingAllCollectedComicsEmptiesTheShelf() {
        login();
        collect("3");
        collect("4");
        openShelf();
        View collect = page(CollectFragment.class);
        deleteAll(collect);
        // The removal is checked in three places: the adapter is empty, the server's collect list
        // for this user has no items, and the edit bar is hidden.
        assertEquals("", titles(collect));
        assertEquals(0, BookApi.getInstance().getCollectList(AbsHashParams.getMap()).toBlocking().first().getData().getItems().size());
        assertEquals(View.GONE, collect.findViewById(R.id.bottom_layout).getVisibility());
    }

    /** The app left in history edit mode and started again: its new main screen's history starts out of edit mode. */
    @Test
    public void aNewMainScreenStartsTheHistoryOutOfEditMode() {
        // Reading book 5 while signed out leaves a history row, so the history page has something
        // to edit.
        start(ReadActivity.class, new Intent().putExtra("BookId", "5").putExtra("BookCid", "503"));
        // Built directly rather than through start(), so it is not among the screens ReadingTest
        // destroys; it is torn down by hand a few lines below.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ((ViewPager) left.get().findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page 1 of the pager is the history page. Idling lets the switch and its load finish
        // before the manage button is tapped.
        idleMainLooper();
        left.get().findViewById(R.id.manage_book_iv).performClick();
        left.get().finish();
        left.pause().stop().destroy();
        openShelf();
        ((ViewPager) shelf.findViewById(R.id.viewPager)).setCurrentItem(1);
        idleMainLooper();
        shelf.findViewById(R.id.manage_book_iv).performClick();
        // One tap shows the edit bar only if the new history page started out of edit mode; had it
        // kept the old state, the same tap would leave edit mode.
        assertEquals(View.VISIBLE, page(HistoryFragment.class).findViewById(R.id.bottom_layout).getVisibility());
    }

    /** deleteSelectedItem drops the selected books from the history and collect lists. */
    @Test
    public void deletingTheSelectedBooksDropsThemFromTheList() {
        CollectBook first = new CollectBook(), second = new CollectBook();
        first.setBid("1");
        second.setBid("2");
        HistoryAdapter history = new HistoryAdapter(RuntimeEnvironment.getApplication());
        history.setListItem(Arrays.asList(first, second));
        // Index 0 marks the first book, so only the second remains. For the collect adapter, index
        // 1 marks the second book, which leaves the first.
        history.switchSelectedState(0);
        history.deleteSelectedItem("");
        assertEquals(Arrays.asList(second), history.getListItem());
        CollectAdapter collect = new CollectAdapter(RuntimeEnvironment.getApplication());
        collect.setListItem(Arrays.asList(first, second));
        collect.switchSelectedState(1);
        collect.deleteSelectedItem("");
        assertEquals(Arrays.asList(first), collect.getListItem());
    }

    @Test
    public void aGuestsHistoryComesFromTheDeviceOpensTheReaderAndIsDeletedThere() {
        // Opening chapter 503 of book 5 while signed out records the progress on the device, and
        // the history page lists that record.
        start(ReadActivity.class, new Intent().putExtra("BookId", "5").putExtra("BookCid", "503"));
        openShelf();
        ((ViewPager) shelf.findViewById(R.id.viewPager)).setCurrentItem(1);
        idleMainLooper();
        View history = page(HistoryFragment.class);
        assertEquals("社团今天也很闲;", titles(history));
        View row = ((RecyclerView) history.findViewById(R.id.swipe_target)).getChildAt(0);
        assertEquals("上次看到:第3话", ((TextView) row.findViewById(R.id.look_record_tv)).getText().toString());
        row.performClick();
        Intent read = next();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // Tapping the row resumes at the recorded chapter 503, not at the book's first chapter.
        assertEquals("503", read.getStringExtra("BookCid"));

        deleteAll(history);
        assertEquals("", titles(history));
        // Deleting a guest's history also removes the device record, so the lookup under
        // read_record_list finds nothing.
        assertEquals(null, CollectionsManager.getInstance().isCollected("5", "read_record_list"));
    }

    @Test
    public void signingInUploadsTheDevicesHistoryAndDeletesItOnTheServer() {
        start(ReadActivity.class, new Intent().putExtra("BookId", "3").putExtra("BookCid", "302"));
        openShelf();
        // Signing in after reading as a guest sends the device's record of book 3 to the server
        // and clears the device list.
        login();
        List<CollectBook> read = BookApi.getInstance().getHistoryList(AbsHashParams.getMap()).toBlocking().first().getData().getItems();
        assertEquals("302", read.get(0).getCid());
        assertEquals(null, CollectionsManager.getInstance().getCollectionList("read_record_list"));

        ((ViewPager) shelf.findViewById(R.id.viewPager)).setCurrentItem(1);
        idleMainLooper();
        View history = page(HistoryFragment.class);
        assertEquals("夏日便利店;", titles(history));
        deleteAll(history);
        // Deleting from the signed-in history reaches the server, whose history list comes back
        // empty.
        assertEquals(0, BookApi.getInstance().getHistoryList(AbsHashParams.getMap()).toBlocking().first().getData().getItems().size());
    }

    @Test
    public void theSignInIconShowsForAUserNotSignedTodayAndOpensSignInAsSearchOpensSearch() {
        openShelf();
        login();
        View sign = shelf.findViewById(R.id.book_shelf_sign_iv);
        // A freshly made user has not signed today, so the icon shows. Each tap's intent is
        // checked with next() before the next tap.
        assertEquals(View.VISIBLE, sign.getVisibility());
        sign.performClick();
        assertEquals(SignActivity.class.getName(), next().getComponent().getClassName());
        shelf.findViewById(R.id.search_iv).performClick();
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
    }
}
