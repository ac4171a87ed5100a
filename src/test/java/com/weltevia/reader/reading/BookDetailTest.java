/*
 * Tests of BookDetailActivity, started through ReadingTest's start helper. They cover the title,
 * tags, author and read button, the same-category grid, the catalog fragment's sorting and chapter
 * taps, collecting after login, sharing and the monthly banner. page finds the fragment of a given
 * class among the activity's fragments and returns its view. next here returns the raw next
 * intent, unlike HomeTest.next, and does not skip other screens or build the one it returns.
 */
package com.weltevia.reader.reading;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.weltevia.reader.R;
import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.bean.ChapterContents;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.ui.activity.BookDetailActivity;
import com.weltevia.reader.ui.activity.LoginActivity;
import com.weltevia.reader.ui.activity.ReadActivity;
import com.weltevia.reader.ui.activity.WebH5Activity;
import com.weltevia.reader.ui.adapter.ReaderAdapter;
import com.weltevia.reader.ui.fragment.BookCatalogFragment;
import com.weltevia.reader.ui.fragment.BookDetailFragment;
import com.weltevia.reader.view.tagview.TagListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

public class BookDetailTest extends ReadingTest {

    private BookDetailActivity open(String bid) {
        // The only extra sent is BookId.
        return start(BookDetailActivity.class, new Intent().putExtra("BookId", bid));
    }

    private static View page(BookDetailActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // Fails the test, naming the fragment class, when no fragment of that class is attached.
        throw new AssertionError(type.getName());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Intent next(BookDetailActivity a) {
        // Returns null if nothing has been started.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsTheComicAndReadsFromItsFirstChapter() {
        BookDetailActivity a = open("1");
        assertEquals("星海少年", text(a.getWindow().getDecorView(), R.id.tv_title2));
        TagListView tags = a.findViewById(R.id.tag_list_view);
        assertEquals(2, tags.getChildCount());
        View detail = page(a, BookDetailFragment.class);
        assertEquals("作者：林川", text(detail, R.id.tv_book_author));
        assertEquals(a.getString(R.string.text_btn_reader), text(a.getWindow().getDecorView(), R.id.btn_reader));
        // A book without an ad has no banner strip.
        assertEquals(View.GONE, a.findViewById(R.id.vip_tip_layout).getVisibility());

        a.findViewById(R.id.btn_reader).performClick();
        Intent read = next(a);
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // Reading from the start opens book 1 at chapter 101.
        assertEquals("101", read.getStringExtra("BookCid"));
    }

    @Test
    public void resumesAtTheChapterAGuestReadLastAndTheReaderUpdatesTheButton() {
        BookDetailActivity a = open("4");
        a.findViewById(R.id.btn_reader).performClick();
        // Opening the reader records a guest's reading, and the detail screen already shows the
        // continue label without being reopened.
        ReadActivity reader = start(ReadActivity.class, next(a));
        assertEquals(a.getString(R.string.text_btn_reader_continue), text(a.getWindow().getDecorView(), R.id.btn_reader));
        // The reader is finished before the detail screen is opened again.
        reader.finish();

        BookDetailActivity again = open("4");
        assertEquals(a.getString(R.string.text_btn_reader_continue), text(again.getWindow().getDecorView(), R.id.btn_reader));
        View catalog = page(again, BookCatalogFragment.class);
        RecyclerView chapters = catalog.findViewById(R.id.recycler_view);
        // The row at index 4 is marked selected, as the chapter read last.
        assertTrue(chapters.getChildAt(4).isSelected());
    }

    @Test
    public void sameCategoryComicsOpenTheirOwnDetail() {
        BookDetailActivity a = open("1");
        GridView same = page(a, BookDetailFragment.class).findViewById(R.id.gridView);
        // Idling lets the same-category books arrive before the adapter is read.
        idleMainLooper();
        assertEquals(1, same.getAdapter().getCount());
        // One page holds three: no refresh for a single book.
        assertEquals(View.GONE, page(a, BookDetailFragment.class).findViewById(R.id.ivRefresh).getVisibility());
        // The row is built through the adapter with no recycled view, so it can be read and tapped
        // off-screen.
        View book = same.getAdapter().getView(0, null, same);
        assertEquals("剑与晨光", text(book, R.id.tvBookTitle));
        book.findViewById(R.id.llItemLayout).performClick();
        assertEquals("2", next(a).getStringExtra("BookId"));
    }

    @Test
    public void theCatalogSortsAndOpensTheReaderAtAChapter() {
        BookDetailActivity a = open("5");
        View catalog = page(a, BookCatalogFragment.class);
        RecyclerView chapters = catalog.findViewById(R.id.recycler_view);
        // The catalog starts in descending order: 第7话 comes first, and row 6 is selected.
        assertEquals("第7话", text(chapters.getChildAt(0), R.id.tv_catalog_title));
        assertTrue(chapters.getChildAt(6).isSelected());
        // The sort button flips the order, so 第1话 comes first.
        catalog.findViewById(R.id.btn_sort).performClick();
        idleMainLooper();
        assertEquals("第1话", text(chapters.getChildAt(0), R.id.tv_catalog_title));
        chapters.getChildAt(2).performClick();
        Intent read = next(a);
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // In ascending order, the third row is chapter 503.
        assertEquals("503", read.getStringExtra("BookCid"));

        // A retry after an error asks for the chapters again; the grid keeps one copy of each.
        a.findViewById(R.id.error_view).findViewById(R.id.errorView_tv).performClick();
        idleMainLooper();
        // After the retry the catalog still has 7 chapters, not 14.
        assertEquals(7, chapters.getAdapter().getItemCount());
    }

    @Test
    public void aCatalogTapMovesAnOpenReaderAndClosesTheDetail() {
        // The reader is opened first at chapter 501. Tapping the first catalog row, chapter 507 in
        // descending order, must move that reader to 507 and finish the detail screen.
        ReadActivity reader = start(ReadActivity.class, new Intent().putExtra("BookId", "5").putExtra("BookCid", "501"));
        BookDetailActivity a = open("5");
        RecyclerView chapters = page(a, BookCatalogFragment.class).findViewById(R.id.recycler_view);
        chapters.getChildAt(0).performClick();
        idleMainLooper();
        assertTrue(a.isFinishing());
        ChapterContents first = ((ReaderAdapter) ((RecyclerView) reader.findViewById(R.id.swipe_target)).getAdapter()).getItem(0);
        assertEquals("507", first.getCid());
    }

    @Test
    public void collectingNeedsASignInAndTogglesTheComicOnTheShelf() {
        BookDetailActivity a = open("6");
        a.findViewById(R.id.btn_collect).performClick();
        // When logged out, collecting starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());

        login();
        a.findViewById(R.id.btn_collect).performClick();
        idleMainLooper();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The server's collect list now has book 6 first.
        assertEquals("6", BookApi.getInstance().getCollectList(AbsHashParams.getMap()).toBlocking().first().getData().getItems().get(0).getBid());
        a.findViewById(R.id.btn_collect).performClick();
        idleMainLooper();
        assertEquals(a.getString(R.string.text_collected_cancel), ShadowToast.getTextOfLatestToast());
        // A second tap removes the book, and the list becomes empty, which assumes the newly
        // logged-in account had nothing else on its shelf.
        assertEquals(0, BookApi.getInstance().getCollectList(AbsHashParams.getMap()).toBlocking().first().getData().getItems().size());
    }

    @Test
    public void sharingTellsThatNoPlatformIsAvailableAndAMonthlyComicsBannerOpensTheVipPage() {
        BookDetailActivity a = open("6");
        a.findViewById(R.id.ivMore).performClick();
        // With no share platform available, the share button shows "分享失败".
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.vip_tip_layout).getVisibility());
        a.findViewById(R.id.vip_tip_layout).performClick();
        Intent vip = next(a);
        assertEquals(WebH5Activity.class.getName(), vip.getComponent().getClassName());
        // The monthly banner opens WebH5Activity with the action "monthly".
        assertEquals("monthly", vip.getAction());
    }
}
