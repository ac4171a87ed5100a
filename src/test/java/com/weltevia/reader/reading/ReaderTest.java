/*
 * Opens the reading screen on given book and chapter ids against the reader server and checks both
 * what it lays out and what it does. That covers the page rows its adapter holds, loading chapters
 * by pulling, the catalog and seek bar, locked chapters and buying, saving progress, the
 * end-of-book panel, toolbar settings and the rating prompt on back. Each test builds the screen
 * through start(), so answers posted to the main looper are already delivered when it returns;
 * later taps are followed by idleMainLooper() before checking. rows() turns the adapter's items
 * into one string, so a single assertion covers the order and kind of every row.
 */
package com.weltevia.reader.reading;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.weltevia.reader.MainActivity;
import com.weltevia.reader.R;
import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.ChapterContents;
import com.weltevia.reader.bean.Chapters;
import com.weltevia.reader.bean.CollectBook;
import com.weltevia.reader.bean.DailyTaskData;
import com.weltevia.reader.bean.OtherRecommendData;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.CollectionsManager;
import com.weltevia.reader.manager.SettingManager;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.activity.CommentActivity;
import com.weltevia.reader.ui.activity.LoginActivity;
import com.weltevia.reader.ui.activity.ReadActivity;
import com.weltevia.reader.ui.activity.WebH5Activity;
import com.weltevia.reader.ui.adapter.ReaderAdapter;
import com.weltevia.reader.ui.fragment.RewardDialogFragment;
import com.weltevia.reader.ui.view.ReaderGuideView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

public class ReaderTest extends ReadingTest {

    private ReadActivity open(String bid, String cid) {
        // A chapter id of "0" opens the book at its first chapter, as the first test shows with
        // book 5 opening at 501.
        return start(ReadActivity.class, new Intent().putExtra("BookId", bid).putExtra("BookCid", cid));
    }

    private static RecyclerView pages(ReadActivity a) {
        return a.findViewById(R.id.swipe_target);
    }

    /** Each row as "cid/page", or "cid#state" for a row that is no page (0 locked, 1 or 9 the end). */
    private static String rows(ReadActivity a) {
        List<String> rows = new ArrayList<>();
        for (ChapterContents c : ((ReaderAdapter) pages(a).getAdapter()).getListItem()) {
            // Only state 2 counts as a page; every other state prints as cid#state, so book 1's
            // locked chapter 106 gives "[106#0]".
            rows.add(c.getState() == 2 ? c.getCid() + "/" + c.getOrder() : c.getCid() + "#" + c.getState());
        }
        return rows.toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAComicAtItsFirstChapterWithAPlaceholderPerPage() {
        ReadActivity a = open("5", "0");
        // Book 5's first chapter, 501, has two pages, and each page is a row of its own.
        assertEquals("[501/1, 501/2]", rows(a));
        View page = pages(a).getChildAt(0);
        assertEquals("1", text(page, R.id.page_index_tv));
        // The chapter strip shows the chapter title, a tab, then the current page over the
        // chapter's page count.
        assertEquals("第1话\t1/2", text(a.getWindow().getDecorView(), R.id.tv_chapter));
    }

    @Test
    public void offlineTheErrorViewRetriesTheComicOnceTheNetworkIsBack() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be put back for the retry.
        NetworkInfo wifi = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        String url = System.getProperty("reader.api.url");
        // Only the opening request sees the unreachable local address. The finally block restores
        // the property even if opening throws, so later code sees the original value.
        System.setProperty("reader.api.url", "http://127.0.0.1:1/");
        ReadActivity a;
        try {
            a = open("5", "0");
        } finally {
            System.setProperty("reader.api.url", url);
        }
        View error = a.findViewById(R.id.error_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(a.getString(R.string.network_not_connect), ShadowToast.getTextOfLatestToast());
        // With the load failed, the adapter has no rows and a toast reports the missing network.
        assertEquals("[]", rows(a));

        shadowOf(network).setActiveNetworkInfo(wifi);
        // With the network back, the error view's retry loads the first chapter and the error view
        // hides itself.
        error.findViewById(R.id.errorView_tv).performClick();
        idleMainLooper();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("[501/1, 501/2]", rows(a));
    }

    @Test
    public void pullingUpAndDownLoadsTheNextAndPreviousChapters() {
        ReadActivity a = open("5", "502");
        SwipeToLoadLayout swipe = a.findViewById(R.id.swipeToLoadLayout);
        // Loading more from chapter 502 appends 503; refreshing then prepends 501, so the rows
        // stay in chapter order.
        swipe.setLoadingMore(true);
        idleMainLooper();
        assertEquals("[502/1, 502/2, 503/1, 503/2]", rows(a));
        swipe.setRefreshing(true);
        idleMainLooper();
        assertEquals("[501/1, 501/2, 502/1, 502/2, 503/1, 503/2]", rows(a));
        // A second refresh at the first chapter loads nothing and only shows the first-page toast,
        // which is checked without idling.
        swipe.setRefreshing(true);
        assertEquals(a.getString(R.string.first_page), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theToolbarCatalogJumpsToAChapterAndTheSeekBarMovesWithinIt() {
        ReadActivity a = open("5", "0");
        a.findViewById(R.id.btn_catalog).performClick();
        // The catalog is filled after idling. Its fourth row leads to chapter 504, which replaces
        // the rows and closes the catalog.
        idleMainLooper();
        View catalog = a.findViewById(R.id.catalog_layout);
        RecyclerView chapters = catalog.findViewById(R.id.recycler_view);
        assertEquals("第7话", text(chapters.getChildAt(0), R.id.tv_catalog_title));
        chapters.getChildAt(3).performClick();
        idleMainLooper();
        assertEquals("[504/1, 504/2]", rows(a));
        assertEquals(View.GONE, catalog.getVisibility());

        SeekBar seek = a.findViewById(R.id.seek_bar);
        assertEquals("1/2", text(a.getWindow().getDecorView(), R.id.tv_chapter_tips));
        // setProgress alone does not end a drag, so the stop-tracking callback is called by hand
        // to make the reader jump. Progress 1 is the second page, giving "2/2" and first visible
        // row 1.
        seek.setProgress(1);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        idleMainLooper();
        assertEquals("2/2", text(a.getWindow().getDecorView(), R.id.tv_chapter_tips));
        assertEquals(1, ((LinearLayoutManager) pages(a).getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void aLockedChapterSignsInAVisitorAndIsBoughtOnlyOnceTheUserHasMoney() {
        ReadActivity a = open("1", "106");
        // Opening locked chapter 106 signs the guest in as a visitor, so the uid taken here is the
        // account the server funds later.
        assertTrue(UserInfoManager.getInstance().getLoginStatus());
        String uid = UserInfoManager.getInstance().getUid();
        assertEquals("[106#0]", rows(a));
        View lock = pages(a).getChildAt(0);
        assertEquals("LV1会员价：20阅币", text(lock, R.id.tv_buy_coin));
        assertEquals("余额：0阅币 0赠币", text(lock, R.id.tv_coin));
        // With a zero balance, the button offers to recharge and starts the web screen with action
        // pay.
        assertEquals(a.getString(R.string.text_reader_subscribe_recharge), text(lock, R.id.btn_subscribe));
        lock.findViewById(R.id.btn_subscribe).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(WebH5Activity.class.getName(), pay.getComponent().getClassName());
        assertEquals("pay", pay.getAction());

        // Funding the server account changes nothing on screen by itself; the RechargeSuccess
        // event makes the lock row show the new balance.
        server.fund(uid, 100);
        EventBus.getDefault().post(new MessageEvent("RechargeSuccess"));
        idleMainLooper();
        lock = pages(a).getChildAt(0);
        assertEquals("余额：100阅币 0赠币", text(lock, R.id.tv_coin));
        assertEquals(a.getString(R.string.text_reader_subscribe), text(lock, R.id.btn_subscribe));
        lock.findViewById(R.id.btn_subscribe).performClick();
        idleMainLooper();
        // The purchase opens all four pages of 106 and takes the 20-coin member price from 100,
        // leaving 80.
        assertEquals("[106/1, 106/2, 106/3, 106/4]", rows(a));
        assertEquals("80", UserInfoManager.getInstance().getVipMoney());
    }

    @Test
    public void aLockedChapterOfAMonthlyComicOffersTheVipPageOfItsAd() {
        ReadActivity a = open("6", "603");
        // Book 6's locked chapter 603 offers the VIP button, which starts a screen with action
        // monthly and a URL ending in the monthly path.
        assertEquals("[603#0]", rows(a));
        View vip = pages(a).getChildAt(0).findViewById(R.id.btn_vip);
        assertEquals(View.VISIBLE, vip.getVisibility());
        vip.performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals("monthly", page.getAction());
        assertTrue(page.getStringExtra("url").endsWith("/h5/monthly"));
    }

    @Test
    public void progressIsKeptOnTheDeviceForAGuestAndOnTheServerWhenSignedIn() {
        open("5", "503");
        // As a guest, the chapter read is kept on the device under read_record_list.
        CollectBook local = CollectionsManager.getInstance().isCollected("5", "read_record_list");
        assertEquals("503", local.getCid());
        login();
        // Once signed in, reading goes to the server history, whose first item is the book just
        // opened.
        open("3", "302");
        CollectBook read = BookApi.getInstance().getHistoryList(AbsHashParams.getMap()).toBlocking().first().getData().getItems().get(0);
        assertEquals("3", read.getBid());
        assertEquals("302", read.getCid());
    }

    @Test
    public void theLastChapterEndsWithSameCategoryBooksAndItsButtons() {
        ReadActivity a = open("3", "305");
        // Chapter 305 is book 3's last: three pages, then an end row of state 1 at position 3.
        assertEquals("[305/1, 305/2, 305/3, 305#1]", rows(a));
        // Scrolling lays the end row out, since findViewByPosition returns only views that are
        // attached.
        pages(a).scrollToPosition(3);
        idleMainLooper();
        View end = pages(a).getLayoutManager().findViewByPosition(3);
        assertEquals("月台告白", text(end, R.id.tvBookTitle));
        end.findViewById(R.id.btn_comment).performClick();
        assertEquals(CommentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        end.findViewById(R.id.btn_book_shelf).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        end.findViewById(R.id.btn_collect).performClick();
        // Collecting while signed out sends the user to the login screen instead of the server.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        login();
        // The same end view is tapped again after login; this time the server stores the
        // collection and a toast confirms it.
        end.findViewById(R.id.btn_collect).performClick();
        idleMainLooper();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("3", BookApi.getInstance().getCollectList(AbsHashParams.getMap()).toBlocking().first().getData().getItems().get(0).getBid());
    }

    @Test
    public void theToolbarSwitchesNightModeAndOrientationOpensRewardAndFeedbackTheStripShowsTheBatteryAndATapEndsTheGuide() {
        ReadActivity a = open("5", "0");
        a.findViewById(R.id.btn_theme).performClick();
        // Night mode shows the night overlay view and is kept in SettingManager, and so is the
        // landscape orientation.
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_night).getVisibility());
        assertTrue(SettingManager.getInstance().getNight());
        a.findViewById(R.id.btn_landscape).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, SettingManager.getInstance().getRequestedOrientation());
        // A sticky battery broadcast with level 80 reaches the screen's receiver, and the strip
        // shows "80%" after idling.
        a.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
        idleMainLooper();
        assertEquals("80%", text(a.getWindow().getDecorView(), R.id.tv_battery));

        a.findViewById(R.id.btn_reward).performClick();
        idleMainLooper();
        assertTrue(a.getSupportFragmentManager().getFragments().get(0) instanceof RewardDialogFragment);
        a.findViewById(R.id.btn_more).performClick();
        // The more button opens a popup whose content is a ListView. Item 2 opens the web screen
        // on the user-idea page.
        ListView more = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        more.performItemClick(null, 2, 2);
        Intent feedback = shadowOf(a).getNextStartedActivity();
        assertEquals(WebH5Activity.class.getName(), feedback.getComponent().getClassName());
        assertTrue(feedback.getStringExtra("url").endsWith("/api/h5/user-idea"));

        ViewGroup root = a.findViewById(R.id.rlBookReadRoot);
        // The guide view is the root's last child. A tap takes it off the root and turns off the
        // guide setting.
        View guide = root.getChildAt(root.getChildCount() - 1);
        assertTrue(guide instanceof ReaderGuideView);
        guide.performClick();
        assertFalse(guide.getParent() != null);
        assertFalse(SettingManager.getInstance().getReaderGuide());
    }

    @Test
    public void backAsksOnceForARatingWhileThatTaskIsOpenAndSureReportsIt() {
        login();
        // Signed in, with the main screen started first, the reader's first back opens a rating
        // dialog instead of finishing.
        start(MainActivity.class, new Intent());
        ReadActivity a = open("5", "0");
        a.onBackPressed();
        View sure = a.getWindow().getDecorView().findViewById(R.id.btn_sure);
        assertFalse(a.isFinishing());
        sure.performClick();
        idleMainLooper();
        // Sure starts an intent with a market URI for the app's package, and the server marks item
        // 2 of the first task group complete.
        assertEquals("market://details?id=com.weltevia.reader", shadowOf(a).getNextStartedActivity().getDataString());
        DailyTaskData tasks = BookApi.getInstance().dailyTask(AbsHashParams.getMap()).toBlocking().first().getData();
        assertTrue(tasks.getTasks().get(0).getItems().get(2).isTaskCompletionStatues());

        // With that task complete, back on a fresh reader finishes at once instead of asking
        // again.
        ReadActivity again = open("5", "0");
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aOnePageChapterSeeksOverThatOnePage() {
        ReadActivity a = open("5", "0");
        Map<String, String> params = AbsHashParams.getMap();
        params.put("bid", "5");
        params.put("cid", "502");
        Chapters chapter = BookApi.getInstance().chapterContents(params).toBlocking().first().getData();
        // Chapter 502 is fetched directly and its second page removed, so the jump shows a chapter
        // of one page.
        chapter.getContents().remove(1);
        a.showJumpToChapterContents(chapter);
        idleMainLooper();
        assertEquals("[502/1]", rows(a));
        // With one page, the tips read "1/1" right after the jump.
        assertEquals("1/1", text(a.getWindow().getDecorView(), R.id.tv_chapter_tips));
    }

    @Test
    public void theEndPanelTakesANewSameCategoryListAndItsRefreshReachesTheLastBooks() {
        ReadActivity a = open("3", "305");
        pages(a).scrollToPosition(3);
        idleMainLooper();
        for (String first : new String[]{"A", "F"}) {
            // Two lists are sent in turn, the first starting with A and the second with F. Each
            // must replace the titles shown rather than add to them.
            a.showRecommend(new Gson().fromJson("{items:[{bookTitle:'" + first + "'},{bookTitle:'B'},{bookTitle:'C'},{bookTitle:'D'},{bookTitle:'E'}]}", OtherRecommendData.class));
            // Advancing the main looper by one second also runs updates the panel posts with a
            // delay, which idleMainLooper alone would leave queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View end = pages(a).getLayoutManager().findViewByPosition(3);
            assertEquals(first, text(((ViewGroup) end.findViewById(R.id.same_book_layout)).getChildAt(0), R.id.tvBookTitle));
        }
        View end = pages(a).getLayoutManager().findViewByPosition(3);
        // The refresh button moves the panel on within the last list (F, B, C, D, E), so its first
        // shown title becomes C.
        end.findViewById(R.id.ivRefresh).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("C", text(((ViewGroup) end.findViewById(R.id.same_book_layout)).getChildAt(0), R.id.tvBookTitle));
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheEndPanelFillsTheScreen() {
        // Both the resource qualifier and the stored orientation are set to landscape before the
        // screen opens.
        SettingManager.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ReadActivity a = open("3", "305");
        pages(a).scrollToPosition(3);
        idleMainLooper();
        View end = pages(a).getLayoutManager().findViewByPosition(3);
        DisplayMetrics screen = a.getResources().getDisplayMetrics();
        // The end row is compared with the display metrics as width by height, so it must fill the
        // screen in both dimensions.
        assertEquals(screen.widthPixels + "x" + screen.heightPixels, end.getWidth() + "x" + end.getHeight());
    }

    @Test
    public void aTapOnThePageShowsTheToolbarWithTheStatusBar() {
        ReadActivity a = open("5", "0");
        // The reader opens fullscreen.
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // A down and an up at the same point with no time between them make a tap, which shows the
        // toolbar and clears the fullscreen flag.
        pages(a).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        pages(a).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 200, 0));
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void lockedChaptersThatComeWithoutPagesOpenAndAreJumpedTo() {
        login();
        // Signed in, book 24's chapter 2402 opens and counts as one page, so the strip reads 1 of
        // 1.
        assertEquals("第2话\t1/1", text(open("24", "2402").findViewById(R.id.left_bottom_view), R.id.tv_chapter));
        ReadActivity a = open("25", "2501");
        a.findViewById(R.id.btn_catalog).performClick();
        idleMainLooper();
        ((RecyclerView) a.findViewById(R.id.catalog_layout).findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        idleMainLooper();
        // Jumping from the catalog to chapter 2502 gives a locked row followed by the end row,
        // with no page rows.
        assertEquals("[2502#0, 2502#1]", rows(a));
        assertEquals("第2话\t1/1", text(a.findViewById(R.id.left_bottom_view), R.id.tv_chapter));
    }
}
