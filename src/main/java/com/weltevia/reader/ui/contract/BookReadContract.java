/*
 * Declares the view and presenter pair for the book reading screen: each Presenter method takes a
 * request parameter map, and its outcome is meant to reach the View through the matching show
 * method, such as chapterContents to showChapterContents or autoLogin to showAutoLogin. Extra
 * arguments beyond the maps, such as chapter ids and list positions, are repeated on the View side
 * so a result can be tied to the request that caused it.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;
import com.weltevia.reader.bean.BookDetailInfo;
import com.weltevia.reader.bean.Chapters;
import com.weltevia.reader.bean.CollectionInfo;
import com.weltevia.reader.bean.OtherRecommendData;
import com.weltevia.reader.bean.RewardData;
import com.weltevia.reader.bean.UserInfo;
import com.weltevia.reader.bean.UserInfoEntity;
import com.weltevia.reader.bean.base.BaseEntity;

import java.util.Map;

public interface BookReadContract {

    interface View extends BaseContract.BaseView {
        void showCartoonInfo(BookDetailInfo detailInfo, boolean loadChapter);
        /**
         * Carries the same bid, cid and position that chapterBuy takes, so the View can tell which
         * chapter of which book, at which list position, the purchase concerns.
         */
        void showChapterBuy(int bid,int cid,int position);
        void showChapterContents(Chapters chapters, boolean isLoadMore);
        void showBuyChapterContents(Chapters chapters, int position);
        void showJumpToChapterContents(Chapters chapters);
        void showAutoLogin(UserInfoEntity userInfoEntity);
        void showPushReadHistory();
        void showUserInfo(UserInfo userInfo);
        void showUserInfo(UserInfo userInfo, boolean isLoadChapterData);
        void showDeleteCollect(BaseEntity mBaseEntity);
        void showCollection(CollectionInfo mCollectionInfo);
        void showRecommend(OtherRecommendData otherRecommendData);
        void showRewardPropInfo(RewardData data);
    }

    interface Presenter extends BaseContract.BasePresenter {
        /**
         * loadChapter and isLoadMore have matching parameters on showCartoonInfo and
         * showChapterContents, so each flag can travel from request to result.
         */
        void getCartoonInfo(Map<String, String> map, boolean loadChapter);
        void chapterBuy(Map<String, String> map,int bid,int cid,int position);
        void chapterContents(Map<String, String> map, boolean isLoadMore);
        void buyChapterContents(Map<String, String> map,int position);
        void jumpToChapterContents(Map<String, String> map);
        void autoLogin(Map<String, String> map);
        void pushReadHistory(Map<String, String> map);
        void getUserInfo(Map<String, String> map);
        /**
         * The overloads differ only by isLoadChapterData. The View has a matching pair of
         * showUserInfo methods.
         */
        void getUserInfo(Map<String, String> map, boolean isLoadChapterData);
        void deleteCollect(Map<String, String> map);
        void collection(Map<String, String> map);
        /**
         * Unlike the other requests, this one takes a tag apart from the map; showRecommend has no
         * tag parameter, so the result alone does not say which tag it came from.
         */
        void getRecommend(String tag,Map<String, String> map);
        void getRewardPropInfo(Map<String, String> map);
    }

}
