package com.weltevia.reader.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weltevia.reader.TestServer;
import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.api.BookApiService;
import com.weltevia.reader.bean.BookComment;
import com.weltevia.reader.bean.BookInfo;
import com.weltevia.reader.bean.CatalogInfo;
import com.weltevia.reader.bean.ChoiceBook;
import com.weltevia.reader.bean.Chapters;
import com.weltevia.reader.bean.CollectBook;
import com.weltevia.reader.bean.RewardRankingData;
import com.weltevia.reader.bean.UserInfoEntity;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.bean.base.BaseEntity;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.utils.SharedPreferencesUtil;
import com.weltevia.stub.server.ReaderServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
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
 * with the other tests, so each test makes its own user and checks rules, not totals.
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
        Field prefs = SharedPreferencesUtil.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = AbsHashParams.getMap();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static <T> T call(Observable<T> request) {
        return request.toBlocking().first();
    }

    private static String newPhone() {
        return String.format("139%08d", (int) (Math.random() * 1e8));
    }

    /** Registers with the code the server issued and keeps the session as the app does; the uid. */
    private String register(String mob) {
        assertTrue(call(api.getVerifyCode(params("mob", mob, "type", "1"))).isSuccess());
        UserInfoEntity user = call(api.register(params("mob", mob, "mobKey", server.verifyCode(mob), "pwd", "secret1")));
        assertTrue(user.getMessage(), user.isSuccess());
        UserInfoManager.getInstance().saveUserInfo(user);
        return user.getData().getUid();
    }

    @Test
    public void registerLogInCollectAndSeeTheShelf() {
        String phone = newPhone();
        register(phone);
        UserInfoManager.getInstance().clearUserInfo();
        UserInfoEntity login = call(api.login(params("account", phone, "pwd", "secret1")));
        assertTrue(login.isSuccess());
        UserInfoManager.getInstance().saveUserInfo(login);

        assertEquals("收藏成功", call(api.collection(params("bid", "3"))).getData().getState());
        List<String> shelf = new ArrayList<>();
        for (CollectBook book : call(api.getCollectList(params())).getData().getItems()) {
            shelf.add(book.getBid() + " " + book.getBookTitle());
        }
        assertEquals("[3 夏日便利店]", shelf.toString());
    }

    @Test
    public void verifyCodesAndTokens() {
        String phone = newPhone();
        assertTrue(call(api.getVerifyCode(params("mob", phone, "type", "1"))).isSuccess());
        assertFalse(call(api.register(params("mob", phone, "mobKey", "000000x", "pwd", "secret1"))).isSuccess());
        register(phone);
        assertFalse(call(api.login(params("account", phone, "pwd", "wrong12"))).isSuccess());
        String token = UserInfoManager.getInstance().getToken();
        assertTrue(call(api.exitLogin(params())).isSuccess());

        // RxPresenter: 1006 (no token) sends the user to log in, 1005 (token no longer valid) clears it.
        assertEquals(1006, call(api.getCollectList(params("token", ""))).getCode());
        assertEquals(1005, call(api.getCollectList(params("token", token))).getCode());
    }

    @Test
    public void listsArePagedWithTotalPage() {
        ChoiceBook first = call(api.recommend(params("page", "1", "pageSize", "4"))).getData();
        ChoiceBook second = call(api.recommend(params("page", "2", "pageSize", "4"))).getData();
        assertEquals(2, first.getTotalPage());
        assertEquals(4, first.getItems().size());
        assertEquals(2, second.getItems().size());
        assertEquals("[2, 4]", bids(call(api.getRanking(params("rankType", "over", "page", "1", "pageSize", "20"))).getData().getItems()));
    }

    /** The books' ids, in id order (the order by popularity moves with what the other tests do). */
    private static String bids(List<BookInfo> books) {
        List<String> bids = new ArrayList<>();
        for (BookInfo book : books) {
            bids.add(book.getBid());
        }
        Collections.sort(bids);
        return bids.toString();
    }

    private String search(String keyword) {
        return bids(call(api.getSearch(params("keyword", keyword, "page", "1", "pageSize", "20"))).getData().getResult());
    }

    @Test
    public void searchMatchesTitleAuthorAndKeywords() {
        assertEquals("[1]", search("星海"));
        assertEquals("[3, 4]", search("苏小鱼"));
        assertEquals("[6]", search("侦探"));
        assertEquals("[]", search("没有这部"));
    }

    @Test
    public void chaptersFollowSortTypeAndLinkTheirNeighbours() {
        List<CatalogInfo> asc = call(api.getChapters(params("bid", "1", "sortType", "ASC"))).getData().getList();
        List<CatalogInfo> desc = call(api.getChapters(params("bid", "1", "sortType", "DESC"))).getData().getList();
        assertEquals("101", asc.get(0).getCid());
        assertEquals(1, asc.get(0).getOrders());
        assertEquals("108", desc.get(0).getCid());

        Chapters first = call(api.chapterContents(params("bid", "1", "cid", "101"))).getData();
        Chapters last = call(api.chapterContents(params("bid", "1", "cid", "108"))).getData();
        assertEquals("0 102 4", first.getPreId() + " " + first.getNextId() + " " + first.getContents().size());
        assertEquals("107 0", last.getPreId() + " " + last.getNextId());
    }

    @Test
    public void paidChaptersStayLockedUntilATestFundsTheUser() {
        String uid = register(newPhone());
        Map<String, String> chapter = params("uid", uid, "bid", "1", "cid", "106", "autoBuy", "0", "byTicket", "0");
        assertTrue(call(api.chapterContents(chapter)).getData().getContents().isEmpty());
        BaseEntity refused = call(api.chapterBuy(chapter));
        assertEquals(false + " 2", refused.isSuccess() + " " + refused.getCode());

        server.fund(uid, 20);
        assertTrue(call(api.chapterBuy(chapter)).isSuccess());
        Chapters bought = call(api.chapterContents(chapter)).getData();
        assertEquals("1 4", bought.getIsBuy() + " " + bought.getContents().size());
        assertEquals("0", call(api.getUserInfo(params())).getData().getVipMoney());
    }

    private List<BookComment> comments(String sortType) {
        return call(api.getComments(params("bid", "1", "page", "1", "pageSize", "20", "sortType", sortType))).getData().getList();
    }

    @Test
    public void commentsSortHotOrNewAndCountPraise() {
        register(newPhone());
        assertTrue(call(api.sendComment(params("bid", "1", "contents", "新的一条评论，画得真好"))).isSuccess());
        assertEquals("新的一条评论，画得真好", comments("new").get(0).getContents());
        String tid = String.valueOf(comments("new").get(0).getId());
        assertTrue(call(api.commentPraise(params("bid", "1", "tid", tid))).isSuccess());
        assertFalse(call(api.commentPraise(params("bid", "1", "tid", tid))).isSuccess());
        BookComment praised = comments("new").get(0);
        assertEquals("1 1", praised.getPraise() + " " + praised.getIsPraise());

        List<BookComment> hot = comments("hot");
        for (int i = 1; i < hot.size(); i++) {
            assertTrue(hot.get(i - 1).getPraise() >= hot.get(i).getPraise());
        }
    }

    private int hot(String bid) {
        for (BookInfo book : call(api.getRanking(params("rankType", "hot", "pageSize", "20"))).getData().getItems()) {
            if (book.getBid().equals(bid)) {
                return book.getHot();
            }
        }
        throw new AssertionError("no book " + bid);
    }

    @Test
    public void rewardsArePaidAndRaiseTheBookInTheRanking() {
        String uid = register(newPhone());
        Map<String, String> rocket = params("bid", "4", "rewardsMoney", "50000");
        assertEquals(2, call(api.rewardProp(rocket)).getCode());
        int hot = hot("4");
        int given = call(api.getRewardPropInfo(params("bid", "4"))).getData().getRewardsMoney();

        server.fund(uid, 50000);
        assertTrue(call(api.rewardProp(rocket)).isSuccess());
        assertEquals(given + 50000, call(api.getRewardPropInfo(params("bid", "4"))).getData().getRewardsMoney());
        assertEquals(hot + 5000, hot("4"));
        RewardRankingData ranking = call(api.rewardRanking(params("bid", "4", "page", "1", "orderby", "vipMoney"))).getData();
        int rank = Integer.parseInt(ranking.getCurrentUserRank());
        assertEquals("50000", ranking.getItems().get(rank - 1).getVipMoney());
    }

    @Test
    public void signInCountsOncePerDay() {
        register(newPhone());
        BookApiService sign = BookApi.getInstance("https://sign.api.booksite.example/");
        assertFalse(call(sign.getTodaySign(params("tid", "weltevia_com"))).getData().isTodayIsSign());
        assertTrue(call(sign.doSign(params())).isSuccess());
        assertFalse(call(sign.doSign(params())).isSuccess());
        assertTrue(call(sign.getTodaySign(params("tid", "weltevia_com"))).getData().isTodayIsSign());
        assertEquals("10", call(api.dailyTask(params())).getData().getPoint());
    }
}
