/*
 * Calls BookApiService from BookApi the way presenters do, blocking on each RxJava Observable for
 * its first item, against the ReaderServer that TestServer holds. A random phone number gives each
 * run its own user, since the server's state persists across tests, and the verification code is
 * read straight from the server. The session is stored through UserInfoManager between calls, and
 * after each test the SharedPreferencesUtil singleton is dropped by reflection.
 */
package com.weltevia.reader.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weltevia.reader.TestServer;
import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.api.BookApiService;
import com.weltevia.reader.bean.CollectBook;
import com.weltevia.reader.bean.UserInfoEntity;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.utils.SharedPreferencesUtil;
import com.weltevia.stub.server.ReaderServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;

/**
 * The app's data layer (BookApi, BookApiService, AbsHashParams, the beans, UserInfoManager)
 * against the backend stand-in, called as the presenters call it. The server's state is shared
 * with the other tests, so the test makes its own user.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    private ReaderServer server;
    private BookApiService api;

    @Before
    public void start() {
        server = TestServer.get();
        api = BookApi.getInstance();
    }

    /** Leaves the next test no session (the settings store outlives a test's app). */
    @After
    public void forgetTheSession() throws Exception {
        // Setting the private static instance to null discards the cached preferences object, so
        // its session values are not reused by the next test.
        Field prefs = SharedPreferencesUtil.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    private static Map<String, String> params(String... keyValues) {
        // Starts from AbsHashParams.getMap, so its entries travel with every call, then adds the
        // pairs; params("mob", m, "type", "1") adds two entries, and an odd count throws
        // ArrayIndexOutOfBoundsException.
        Map<String, String> map = AbsHashParams.getMap();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static <T> T call(Observable<T> request) {
        // Waits for the first emitted item and rethrows any error, so a failed call fails the
        // test.
        return request.toBlocking().first();
    }

    private static String newPhone() {
        // "139" plus eight zero-padded digits gives 11 digits; a random value of 42000 yields
        // "13900042000".
        return String.format("139%08d", (int) (Math.random() * 1e8));
    }

    /** Registers with the code the server issued and keeps the session as the app does; the uid. */
    private String register(String mob) {
        // server.verifyCode reads the code issued for this number, letting registration pass
        // without an SMS.
        assertTrue(call(api.getVerifyCode(params("mob", mob, "type", "1"))).isSuccess());
        UserInfoEntity user = call(api.register(params("mob", mob, "mobKey", server.verifyCode(mob), "pwd", "secret1")));
        assertTrue(user.getMessage(), user.isSuccess());
        // Keeps the session so later calls are made as this user.
        UserInfoManager.getInstance().saveUserInfo(user);
        return user.getData().getUid();
    }

    @Test
    public void registerLogInCollectAndSeeTheShelf() {
        String phone = newPhone();
        register(phone);
        // Clearing first shows that the login alone restores a usable session.
        UserInfoManager.getInstance().clearUserInfo();
        UserInfoEntity login = call(api.login(params("account", phone, "pwd", "secret1")));
        assertTrue(login.isSuccess());
        UserInfoManager.getInstance().saveUserInfo(login);

        // The user is new, so after collecting book 3 the shelf holds exactly that book, written
        // as bid and title.
        assertEquals("收藏成功", call(api.collection(params("bid", "3"))).getData().getState());
        List<String> shelf = new ArrayList<>();
        for (CollectBook book : call(api.getCollectList(params())).getData().getItems()) {
            shelf.add(book.getBid() + " " + book.getBookTitle());
        }
        assertEquals("[3 夏日便利店]", shelf.toString());
    }
}
