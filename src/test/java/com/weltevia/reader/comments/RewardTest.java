/*
 * Tests the reward dialog and the reward ranking of book 1. rewarder creates a funded user who
 * rewards one prop through BookApi, which gives the ranking entries in a known order. openRanking
 * builds RewardRankingActivity and runs its UI tasks, delayed ones included, and openDialog taps
 * reward and finds the dialog by its empty tag. The ranking puts the top three in header slots and
 * the rest in a paged list, and shows the signed-in user's own rank in a separate layout.
 */
package com.weltevia.reader.comments;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.weltevia.reader.R;
import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.SettingManager;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.activity.LoginActivity;
import com.weltevia.reader.ui.activity.ReadActivity;
import com.weltevia.reader.ui.activity.RewardRankingActivity;
import com.weltevia.reader.ui.activity.WebH5Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** The reward dialog (job 6) and the reward ranking (job 7) of book 1. */
public class RewardTest extends CommentsTest {

    /** A new user who gives book 1 a prop of this price (funded by the test for it); their name. */
    private String rewarder(int money) {
        // The new user is funded with exactly the prop's price, so the reward is affordable and
        // leaves a zero balance.
        server.fund(login(), money);
        Map<String, String> map = AbsHashParams.getMap();
        map.put("bid", "1");
        map.put("rewardsMoney", String.valueOf(money));
        BookApi.getInstance().rewardProp(map).toBlocking().first();
        // The last login is this rewarder's, so the stored nickname is the name the ranking shows
        // for them.
        return UserInfoManager.getInstance().getNickName();
    }

    private RewardRankingActivity openRanking() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardRankingActivity.class).putExtra("BookId", "1");
        RewardRankingActivity a = Robolectric.buildActivity(RewardRankingActivity.class, intent).setup().get();
        // This runs tasks posted with a delay as well, which idling at the current time does not
        // run.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        return a;
    }

    private View openDialog(RewardRankingActivity a) {
        a.findViewById(R.id.btn_reward).performClick();
        idleMainLooper();
        return a.getSupportFragmentManager().findFragmentByTag("").getView();
    }

    /**
     * Each header slot is an included layout with its own text_name.
     */
    private static String slot(RewardRankingActivity a, int id) {
        return text(a.findViewById(id), R.id.text_name);
    }

    @Test
    public void aFundedUserRewardsAPropAndTopsTheRanking() {
        server.fund(login(), 1000);
        RewardRankingActivity a = openRanking();
        View dialog = openDialog(a);
        assertEquals(6, ((RecyclerView) dialog.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Before any reward the amount reads 0, and the balance shows the 1000 funded coins and no
        // bonus coins.
        assertEquals("0", text(dialog, R.id.text_reward_money));
        assertEquals("余额：1000币 + 0赠币", text(dialog, R.id.text_my_money));
        assertEquals("打赏", text(dialog, R.id.btn_vip_area));

        dialog.findViewById(R.id.btn_vip_area).performClick();

        // With no prop tapped, the one priced 100 is given: 1000 minus 100 leaves 900, and the
        // amount reads 100.
        assertEquals("100", text(dialog, R.id.text_reward_money));
        assertEquals("余额：900币 + 0赠币", text(dialog, R.id.text_my_money));
        assertEquals(UserInfoManager.getInstance().getNickName(), slot(a, R.id.rank_no_1));
        // As the only rewarder, the user takes the first header slot, and the own-rank layout
        // reads 1.
        assertEquals("1", text(a.findViewById(R.id.user_ranking_layout), R.id.text_rank));
    }

    @Test
    public void aPriceAboveTheBalanceOpensTheUnpaidRechargePage() {
        login();
        RewardRankingActivity a = openRanking();
        View dialog = openDialog(a);
        RecyclerView props = dialog.findViewById(R.id.recycler_view);
        // The prop at position 2 costs more than this unfunded user's zero balance, so the button
        // switches to the recharge label.
        row(props, 2).performClick();
        assertEquals("余额不足，去充值", text(dialog, R.id.btn_vip_area));

        dialog.findViewById(R.id.btn_vip_area).performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebH5Activity.class.getName(), next.getComponent().getClassName());
        // Recharge opens the web page with action "pay", and the stored balance is still "0"
        // because nothing was paid.
        assertEquals("pay", next.getAction());
        assertEquals("0", UserInfoManager.getInstance().getVipMoney());
    }

    @Test
    public void theLandscapeReadersDialogIsOneRowWithItsOwnRewardButton() {
        server.fund(login(), 100);
        // In landscape the reader shows a one-row dialog: the usual reward button is hidden, and
        // btn_vip_area_2 gives the prop instead.
        SettingManager.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class).putExtra("BookId", "5").putExtra("BookCid", "0");
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        idleMainLooper();
        reader.get().findViewById(R.id.btn_reward).performClick();
        idleMainLooper();
        View dialog = reader.get().getSupportFragmentManager().findFragmentByTag("").getView();
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_vip_area).getVisibility());

        dialog.findViewById(R.id.btn_vip_area_2).performClick();

        assertEquals("100", text(dialog, R.id.text_reward_money));
        // 100 funded minus the 100 given leaves 0.
        assertEquals("余额：0币 + 0赠币", text(dialog, R.id.text_my_money));
        reader.destroy();
    }

    @Test
    public void loggedOutRewardOpensLogin() {
        RewardRankingActivity a = openRanking();
        View dialog = openDialog(a);
        // Logged out, the button shows the login label, and tapping it opens login instead of
        // rewarding.
        assertEquals("登录后打赏", text(dialog, R.id.btn_vip_area));
        dialog.findViewById(R.id.btn_vip_area).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTopThreeFillTheHeaderAndTheRestTheList() {
        // Distinct amounts fix the order: 10000, 5000 and 1000 fill slots 1 to 3, while 500 and
        // 100 become list rows at ranks 4 and 5.
        String first = rewarder(10000), second = rewarder(5000), third = rewarder(1000);
        rewarder(500);
        String fifth = rewarder(100);
        RewardRankingActivity a = openRanking();

        assertEquals(first, slot(a, R.id.rank_no_1));
        assertEquals(second, slot(a, R.id.rank_no_2));
        assertEquals(third, slot(a, R.id.rank_no_3));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // Two list rows, for ranks 4 and 5; the row at position 1 is rank 5.
        assertEquals("5", text(row(list, 1), R.id.text_rank));
        // The last rewarder is still logged in, so the own-rank layout shows rank 5 and their
        // name.
        assertEquals("5", text(a.findViewById(R.id.user_ranking_layout), R.id.text_rank));
        assertEquals(fifth, text(a.findViewById(R.id.user_ranking_layout), R.id.text_name));
    }

    @Test
    public void exactlyThreeAllGoToTheHeader() {
        rewarder(1000);
        rewarder(500);
        String third = rewarder(100);
        RewardRankingActivity a = openRanking();
        assertEquals(third, slot(a, R.id.rank_no_3));
        // Exactly three rewarders all fit the header, so the list is empty.
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aUserWithoutARewardRanksAs100Plus() {
        rewarder(100);
        // This login switches to a new user who gave nothing, and the own-rank layout shows "100+"
        // for them.
        login();
        RewardRankingActivity a = openRanking();
        assertEquals("100+", text(a.findViewById(R.id.user_ranking_layout), R.id.text_rank));
    }

    @Test
    public void aFullPageLoadsTheNextOneIntoTheList() {
        for (int i = 0; i < 21; i++) {
            rewarder(100);
        }
        RewardRankingActivity a = openRanking();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // 21 rewarders and a first page of 20 leave 17 in the list once three go to the header;
        // the next page brings the 21st for 18.
        assertEquals(17, list.getAdapter().getItemCount());
        SwipeToLoadLayout swipe = a.findViewById(R.id.swipeToLoadLayout);
        swipe.setLoadingMore(true);
        assertEquals(18, list.getAdapter().getItemCount());
        swipe.setLoadingMore(true);
        // The short second page ends the paging, so asking again does not leave the layout
        // loading.
        assertFalse(swipe.isLoadingMore());
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() {
        for (int i = 0; i < 21; i++) {
            rewarder(100);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardRankingActivity.class).putExtra("BookId", "1");
        ActivityController<RewardRankingActivity> ranking = Robolectric.buildActivity(RewardRankingActivity.class, intent).setup();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        SwipeToLoadLayout swipe = ranking.get().findViewById(R.id.swipeToLoadLayout);
        // The setting points at a port the server does not use, so the second page's request
        // fails; the real port is set again right after.
        System.setProperty("reader.api.url", "http://127.0.0.1:1/");
        swipe.setLoadingMore(true);
        System.setProperty("reader.api.url", "http://127.0.0.1:" + server.getPort() + "/");
        // The activity goes through pause and resume before load-more is asked for again.
        ranking.pause().resume();
        swipe.setLoadingMore(true);
        // 18 items show that the failed page was requested again and loaded, rather than being
        // skipped.
        assertEquals(18, ((RecyclerView) ranking.get().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
