/*
 * Checks how the app reacts to server answers, both through the real launch and through
 * RxPresenter's subscriber. The launch tests seed a session in UserInfoManager where needed,
 * launch through LaunchFlowTest, then poll with TestServer.waitFor until the result lands. The
 * last test skips the launch and feeds newMySubscriber a 400 response whose JSON body carries a
 * resultType.
 */
package com.weltevia.reader.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.weltevia.reader.R;
import com.weltevia.reader.TestServer;
import com.weltevia.reader.base.BaseContract;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.service.ResultException;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.activity.LoginActivity;
import com.weltevia.reader.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;


/** How every request's answer is handled (base/RxPresenter): a lost session and a failed call, seen from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ServerAnswerTest {

    @Before
    @After
    public void freshInstall() throws Exception {
        LaunchFlowTest.fresh();
    }

    /**
     * Marks uid 7 as logged in with the given token, so the launch starts with a session already
     * present.
     */
    private static void signedIn(String token) {
        UserInfoManager.getInstance().setUid("7");
        UserInfoManager.getInstance().setToken(token);
        UserInfoManager.getInstance().setLoginStatus(true);
    }

    @Test
    public void aSessionTheServerNoLongerKnowsIsCleared() throws Exception {
        // The test expects the launch to end this session: the login status must turn false and
        // the token become the empty string.
        signedIn("stale");
        LaunchFlowTest.launch();
        // The session is dropped only after the launch's requests answer, so the test polls rather
        // than asserting at once.
        TestServer.waitFor(() -> !UserInfoManager.getInstance().getLoginStatus());
        assertEquals("", UserInfoManager.getInstance().getToken());
    }

    @Test
    public void aSessionWithoutTokenIsClearedAndSentToLogIn() throws Exception {
        signedIn("");
        LaunchFlowTest.launch();
        TestServer.waitFor(() -> !UserInfoManager.getInstance().getLoginStatus());
        // The login screen is read from the application's queue, not an activity's, and must carry
        // FLAG_ACTIVITY_NEW_TASK.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aFailedCallShowsTheNetworkError() throws Exception {
        String api = System.getProperty("reader.api.url");
        // Appending "gone/" to the base URL makes every launch request fail, which must surface as
        // the network_error toast.
        System.setProperty("reader.api.url", api + "gone/");
        try {
            LaunchFlowTest.launch();
            String error = RuntimeEnvironment.getApplication().getString(R.string.network_error);
            TestServer.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally so later tests in the same JVM reach the working API even if
            // waitFor throws.
            System.setProperty("reader.api.url", api);
        }
        // advert_time stays 0 because no start-up request succeeded; StartApp waits for it to turn
        // positive on a working launch.
        assertFalse(SharedPreferencesUtil.getInstance().getInt("advert_time", 0) > 0);
    }

    @Test
    public void anErrorTheServerReportsIsShownAndPassedOn() {
        // One-element arrays let the anonymous classes, which capture only effectively final
        // locals, hand results back.
        boolean[] hidden = new boolean[1];
        String[] passed = new String[1];
        BaseContract.BaseView view = new BaseContract.BaseView() {
            public void showLoading() {
            }

            public void hideLoading() {
                hidden[0] = true;
            }
        };
        // An anonymous subclass reaches newMySubscriber; calling onError directly involves no
        // request or scheduler.
        new RxPresenter<BaseContract.BaseView>(view) {
            void fail() {
                newMySubscriber(new SimpleMyCallBack<Object>() {
                    public void onNext(Object o) {
                    }

                    public void onError(HttpExceptionEntity e) {
                        passed[0] = e.getResultType();
                    }
                }).onError(new ResultException(Response.error(400, ResponseBody.create(MediaType.parse("application/json"), "{\"resultType\":\"余额不足\"}"))));
            }
        }.fail();
        // The resultType from the error body must reach both the toast and the callback, and
        // hideLoading must run.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("余额不足", passed[0]);
        assertTrue(hidden[0]);
    }
}
