/*
 * Checks the daily tasks screen, the growth level screen and the points history. tasks() opens the
 * task screen and waits for its groups. tap() finds a task row by title across all groups and
 * presses its action, and opened() checks which screen that starts. task() reads a task's state
 * from the server by its code, so reports the app makes can be polled. Code 1004 is the task that
 * both the rating prompt and the Task_Refresh event complete.
 */
package com.weltevia.reader.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltevia.reader.MainActivity;
import com.weltevia.reader.R;
import com.weltevia.reader.TestServer;
import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.MessageEvent;
import com.weltevia.reader.bean.DailyTaskInfo;
import com.weltevia.reader.bean.DailyTaskList;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.ui.activity.BindPhoneActivity;
import com.weltevia.reader.ui.activity.DailyTasksActivity;
import com.weltevia.reader.ui.activity.GrowGradeActivity;
import com.weltevia.reader.ui.activity.MyIntegrationActivity;
import com.weltevia.reader.ui.activity.PersonInfoActivity;
import com.weltevia.reader.ui.activity.SignActivity;
import com.weltevia.reader.ui.activity.WebH5Activity;
import com.weltevia.reader.ui.view.DailyTasksView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TasksTest extends WalletTest {

    private DailyTasksActivity tasks() {
        DailyTasksActivity activity = fromMe(R.id.task_day_rl, DailyTasksActivity.class);
        ViewGroup container = activity.findViewById(R.id.container_layout);
        // Waits until the container's last child is a DailyTasksView, the sign that the task
        // groups have been added.
        TestServer.waitFor(() -> container.getChildCount() > 0 && container.getChildAt(container.getChildCount() - 1) instanceof DailyTasksView);
        return activity;
    }

    /** Taps the "to do" of the task with this content, in whichever group shows it. */
    private static void tap(DailyTasksActivity activity, String content) {
        ViewGroup container = activity.findViewById(R.id.container_layout);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof DailyTasksView) {
                // Each group's list is laid out first, because rows exist as views only after
                // layout; a task below the laid-out height cannot be found.
                RecyclerView list = layout(container.getChildAt(i).findViewById(R.id.recycler_view));
                for (int j = 0; j < list.getChildCount(); j++) {
                    View row = list.getChildAt(j);
                    if (content.equals(((TextView) row.findViewById(R.id.task_title)).getText().toString())) {
                        row.findViewById(R.id.task_state).performClick();
                        return;
                    }
                }
            }
        }
        // Reached only when no laid-out row in any group has this title.
        throw new AssertionError("no task " + content);
    }

    private static Intent opened(DailyTasksActivity activity, String content, Class<?> screen) {
        tap(activity, content);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static DailyTaskInfo task(String code) {
        // Asks the server afresh on every call, so polling task() sees reports made after the
        // screen loaded.
        for (DailyTaskList group : BookApi.getInstance().dailyTask(AbsHashParams.getMap()).toBlocking().first().getData().getTasks()) {
            for (DailyTaskInfo info : group.getItems()) {
                if (code.equals(info.getTaskID())) {
                    return info;
                }
            }
        }
        throw new AssertionError("no task " + code);
    }

    @Test
    public void eachUnfinishedTaskOpensItsScreen() {
        login();
        DailyTasksActivity activity = tasks();
        // Each opened() consumes the intent it checks, so the next tap is checked against its own
        // start.
        assertEquals("bindPhone", opened(activity, "绑定手机号", BindPhoneActivity.class).getAction());
        opened(activity, "完善个人资料", PersonInfoActivity.class);
        opened(activity, "每日签到", SignActivity.class);
        assertEquals("pay", opened(activity, "打赏1次", WebH5Activity.class).getAction());

        activity.findViewById(R.id.btn_help).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").endsWith("/api/h5/help"));
        activity.findViewById(R.id.btn_score).performClick();
        assertEquals(MyIntegrationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_up).performClick();
        assertEquals(GrowGradeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The reading task starts no screen: it switches the main screen to the recommend tab and
        // finishes the task screen.
        tap(activity, "阅读3话漫画");
        assertEquals(R.id.main_tab_recommend, ((RadioGroup) MainActivity.getInstance().findViewById(R.id.main_tabs)).getCheckedRadioButtonId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishedTasksGoLastWithoutAJump() {
        login();
        // Signs in through the API before the screen opens, so the sign task is already done when
        // the list loads.
        BookApi.getInstance("").doSign(AbsHashParams.getMap()).toBlocking().first();
        DailyTasksActivity activity = tasks();
        ViewGroup container = activity.findViewById(R.id.container_layout);
        // The second-to-last child holds this group; the last is the one tasks() waited for.
        DailyTasksView daily = (DailyTasksView) container.getChildAt(container.getChildCount() - 2);
        RecyclerView list = layout(daily.findViewById(R.id.recycler_view));
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals("每日签到", ((TextView) last.findViewById(R.id.task_title)).getText().toString());
        assertEquals(View.VISIBLE, last.findViewById(R.id.task_finish).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.task_state).getVisibility());
        // The finished sign task sits last while the unfinished reading task leads. The finished
        // row shows its finish mark in place of the action button.
        assertEquals("阅读3话漫画", ((TextView) list.getChildAt(0).findViewById(R.id.task_title)).getText().toString());
    }

    @Test
    public void recommendTabReportsTheTaskItIsTold() {
        login();
        tasks();
        // The event alone, with no tap, must make the app report task 1004; the wait polls the
        // server until the task is marked done.
        EventBus.getDefault().post(new MessageEvent("Task_Refresh", "1004"));
        TestServer.waitFor(() -> task("1004").isTaskCompletionStatues());
    }

    @Test
    public void ratingPromptReportsTheTaskDone() {
        login();
        DailyTasksActivity activity = tasks();
        tap(activity, "给应用五星好评");
        // The rating prompt is in the activity's window, so its confirm button is found through
        // the decor view.
        activity.getWindow().getDecorView().findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(() -> task("1004").isTaskCompletionStatues());
        // The first points record shows the +30 earned by the finished task.
        assertEquals("+30", BookApi.getInstance().getMyIntegration(AbsHashParams.getMap()).toBlocking().first().getData().getItems().get(0).getPoints());
    }

    @Test
    public void growthClaimsACompletedLevelOnce() {
        // Sets VIP and fills in gender and birthday before the growth screen opens, so the checks
        // below see that account state.
        server.setVip(login(), true);
        Map<String, String> info = AbsHashParams.getMap();
        info.put("gender", "0");
        info.put("birthday", "2000-01-01");
        BookApi.getInstance().editUserInfo(info).toBlocking().first();

        GrowGradeActivity activity = fromMe(R.id.grow_level_rl, GrowGradeActivity.class);
        RecyclerView levels = activity.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> levels.getAdapter() != null && levels.getAdapter().getItemCount() == 5);
        assertEquals("成长等级 LV1", ((TextView) activity.findViewById(R.id.text_grade)).getText().toString());
        // Advances the main looper's clock by two seconds, so work the screen posted with a delay
        // has run before the bar is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ProgressBar bar = activity.findViewById(R.id.progress_bar);
        assertEquals(60, bar.getMax());
        assertEquals(20, bar.getProgress());

        // Tapping the level in row 1 shows a claim dialog for LV1.
        layout(levels).getChildAt(1).performClick();
        TestServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        assertEquals("LV1", ((TextView) dialog.getDialog().findViewById(R.id.text_level)).getText().toString());
        dialog.getDialog().cancel();
        // Runs the dismissal that cancel() posts, so the fragment is gone before it is looked up.
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(""));
        // After the claim, the row reads as claimed, which keeps the level from being claimed
        // again.
        assertEquals("已领取", ((TextView) layout(levels).getChildAt(1).findViewById(R.id.tv_get_weal)).getText().toString());

        // Tapping row 2 instead opens the daily tasks and finishes this screen.
        layout(levels).getChildAt(2).performClick();
        assertEquals(DailyTasksActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pointsHistoryShowsTheBalanceAndTheEarnedRecords() {
        login();
        Map<String, String> sign = AbsHashParams.getMap();
        BookApi.getInstance("").doSign(sign).toBlocking().first();
        MyIntegrationActivity activity = fromMe(R.id.integration_ll, MyIntegrationActivity.class);
        TextView points = activity.findViewById(R.id.points_tv);
        // One sign-in earns 10 points, shown once the balance loads.
        TestServer.waitFor(() -> "10".equals(points.getText().toString()));
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.view_pager);
        // Page 0 lists earned points: the sign-in record plus the footer. Page 1, for spent
        // points, stays empty.
        assertEquals(1 + 1, rows(pager.getChildAt(0).findViewById(R.id.swipe_target), 2));
        View spentEmpty = pager.getChildAt(1).findViewById(R.id.empty_view);
        TestServer.waitFor(() -> spentEmpty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aTaskKeepsItsJumpThroughAParcel() {
        login();
        Parcel parcel = Parcel.obtain();
        task("1004").writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The jump scheme must survive writeToParcel and CREATOR; rewinding to position 0 first
        // lets the read start at the written data.
        assertEquals("/app/remark", DailyTaskInfo.CREATOR.createFromParcel(parcel).getJumpScheme().getPath());
    }
}
