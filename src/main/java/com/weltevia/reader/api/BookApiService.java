/*
 * Declares the book and user endpoints of a remote service as a Retrofit interface, so that each
 * response comes back as an RxJava Observable of an entity class. Retrofit builds the
 * implementation at runtime from the annotations. Every method is a POST whose relative path is
 * resolved against the base URL of the Retrofit instance that creates it. The caller's string map
 * becomes the form body for most methods, a multipart body for the avatar upload, and the URL
 * query string for the three Sign calls at the end. The interface holds no state, so any session
 * or device values must already be in the map each caller passes.
 */
package com.weltevia.reader.api;

import com.weltevia.reader.bean.AdvertEntity;
import com.weltevia.reader.bean.BookCommentEntity;
import com.weltevia.reader.bean.BookDetailEntity;
import com.weltevia.reader.bean.CatalogDataEntity;
import com.weltevia.reader.bean.CategoryDataEntity;
import com.weltevia.reader.bean.CategoryEntity;
import com.weltevia.reader.bean.ChaptersEntity;
import com.weltevia.reader.bean.ChoiceBookEntity;
import com.weltevia.reader.bean.CollectBookEntity;
import com.weltevia.reader.bean.CollectionEntity;
import com.weltevia.reader.bean.DailyTaskEntity;
import com.weltevia.reader.bean.ExchangeGrowthEntity;
import com.weltevia.reader.bean.GrowGradeEntity;
import com.weltevia.reader.bean.IntegrationEntity;
import com.weltevia.reader.bean.OtherRecommendEntity;
import com.weltevia.reader.bean.RecommendEntity;
import com.weltevia.reader.bean.RewardDataEntity;
import com.weltevia.reader.bean.RewardRankingEntity;
import com.weltevia.reader.bean.SearchKeywordsEntity;
import com.weltevia.reader.bean.SearchResultEntity;
import com.weltevia.reader.bean.SignInfoEntity;
import com.weltevia.reader.bean.SysDataEntity;
import com.weltevia.reader.bean.UserInfoEntity;
import com.weltevia.reader.bean.UserRecordEntity;
import com.weltevia.reader.bean.VersionInfoEntity;
import com.weltevia.reader.bean.base.BaseEntity;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * The response body is converted into each method's declared entity type by the converter
 * registered on the Retrofit instance. A body that cannot be converted arrives as an error on the
 * Observable, not as a value. With Retrofit's RxJava adapter, the request is sent when the
 * Observable is subscribed, and each new subscription sends it again.
 */
public interface BookApiService {

    @FormUrlEncoded
    @POST("api/user/visitors-login")
    Observable<UserInfoEntity> autoLogin(@FieldMap Map<String, String> params);

    /**
     * The four recommendation calls from here through search-none all decode into
     * OtherRecommendEntity. Only the path and the map differ, so a change to that entity affects
     * all four screens at once.
     */
    @FormUrlEncoded
    @POST("api/recom/book-info-recom")
    Observable<OtherRecommendEntity> getDetailRecommend(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/recom/sign-in")
    Observable<OtherRecommendEntity> getSignRecommend(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/recom/vip-home")
    Observable<OtherRecommendEntity> getVipRecommend(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/recom/search-none")
    Observable<OtherRecommendEntity> getSearchNone(@FieldMap Map<String, String> params);

    /**
     * Both advert lookups share AdvertEntity and differ only in path.
     */
    @FormUrlEncoded
    @POST("api/recom/get-adv")
    Observable<AdvertEntity> getAdvertUrl(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/recom/home-adv")
    Observable<AdvertEntity> getHomeAdvertUrl(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/recom/recom")
    Observable<ChoiceBookEntity> recommend(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/book/search-keywords")
    Observable<SearchKeywordsEntity> getSearchKeywords(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/book/search")
    Observable<SearchResultEntity> getSearch(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/recom/index")
    Observable<RecommendEntity> getIndex(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/book/category")
    Observable<CategoryEntity> getCategory(@FieldMap Map<String, String> params);

    /**
     * Reading history and the collect list share CollectBookEntity, even though one path sits
     * under api/book and the other under api/user.
     */
    @FormUrlEncoded
    @POST("api/book/read-history")
    Observable<CollectBookEntity> getHistoryList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/collect-list")
    Observable<CollectBookEntity> getCollectList(@FieldMap Map<String, String> params);

    /**
     * Ranking and category detail both decode into CategoryDataEntity, so one list handler can
     * serve either response.
     */
    @FormUrlEncoded
    @POST("api/book/ranking")
    Observable<CategoryDataEntity> getRanking(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/book/cate-detail")
    Observable<CategoryDataEntity> getCateList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/book/contents")
    Observable<ChaptersEntity> chapterContents(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/book/cartoon-info")
    Observable<BookDetailEntity> cartoonInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/book/comments")
    Observable<BookCommentEntity> getComments(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/book/colloction")
    Observable<CollectionEntity> collection(@FieldMap Map<String, String> params);

    /**
     * Typed only as BaseEntity, so callers read the outcome through that base class and nothing
     * more specific. The same applies to every other BaseEntity endpoint here.
     */
    @FormUrlEncoded
    @POST("api/book/chapter-buy")
    Observable<BaseEntity> chapterBuy(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/log-out")
    Observable<BaseEntity> exitLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/push-read-history")
    Observable<BaseEntity> pushReadHistory(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/edit-collect")
    Observable<BaseEntity> editCollect(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/book/chapters")
    Observable<CatalogDataEntity> getChapters(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/book/commit-comment")
    Observable<BaseEntity> sendComment(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/sys/getChannelId")
    Observable<SysDataEntity> sysInit(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/sys/activate-dev")
    Observable<BaseEntity> activeDev(@FieldMap Map<String, String> params);

    /**
     * Password login, OAuth login, registration and visitor login all return UserInfoEntity.
     * Callers can therefore store the user from any of them along one path.
     */
    @FormUrlEncoded
    @POST("api/user/user-login")
    Observable<UserInfoEntity> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/oauth-login")
    Observable<UserInfoEntity> thirdLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/mobile-register")
    Observable<UserInfoEntity> register(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/retrieve-pwd")
    Observable<BaseEntity> findPassWord(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/mob-verifi-code")
    Observable<BaseEntity> getVerifyCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/user-info")
    Observable<UserInfoEntity> getUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/book/del-read-history")
    Observable<BaseEntity> editHistory(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/user-info-edit")
    Observable<UserInfoEntity> editUserInfo(@FieldMap Map<String, String> params);

    /**
     * Pay records, rewards lists, reward records, buy records and the auto-buy list all decode
     * into UserRecordEntity, so these record screens share one response shape.
     */
    @FormUrlEncoded
    @POST("api/user/pay-records")
    Observable<UserRecordEntity> getPayRecord(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/user-rewards-list")
    Observable<UserRecordEntity> getWorkRecord(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/app-rewards")
    Observable<BaseEntity> rewardProp(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/book-rewards-list")
    Observable<RewardRankingEntity> rewardRanking(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/book/book-rewards-prop")
    Observable<RewardDataEntity> getRewardPropInfo(@FieldMap Map<String, String> params);

    /**
     * Binding returns UserInfoEntity, whereas unbinding further down returns only BaseEntity.
     * Callers that need updated user data after an unbind must fetch it separately, for example
     * through user-info.
     */
    @FormUrlEncoded
    @POST("api/user/oauth-bind")
    Observable<UserInfoEntity> bindAccount(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/reward-records")
    Observable<UserRecordEntity> getRewardRecord(@FieldMap Map<String, String> params);

    /**
     * This path, like UserStatus below, sits under api/PersonalCenter rather than api/user.
     * Retrofit sends it exactly as written, capitals included.
     */
    @FormUrlEncoded
    @POST("api/PersonalCenter/ModifyPwd")
    Observable<BaseEntity> changePassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/exchange-growth-reward")
    Observable<ExchangeGrowthEntity> exchangeGrowthReward(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/my-integral")
    Observable<IntegrationEntity> getMyIntegration(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/buy-records")
    Observable<UserRecordEntity> getSubRecord(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/growth-level")
    Observable<GrowGradeEntity> getGrowGradeList(@FieldMap Map<String, String> params);

    @Multipart
    @POST("api/user/upload-avatar")
    Observable<UserInfoEntity> uploadAvatar(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("api/PersonalCenter/UserStatus")
    Observable<UserInfoEntity> getActivityStatus(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/oauth-check")
    Observable<UserInfoEntity> checkBind(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/oauth-un-bind")
    Observable<BaseEntity> unBindAccount(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/user-level")
    Observable<UserInfoEntity> getUserLevel(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/sys/check-app-version")
    Observable<VersionInfoEntity> checkVersion(@FieldMap Map<String, String> params);

    /**
     * Edits the list that getAutoSubRecord reads from auto-buy-list. Callers re-fetch that list to
     * see the change, since this call yields only BaseEntity.
     */
    @FormUrlEncoded
    @POST("api/user/edit-auto-buy-list")
    Observable<BaseEntity> delAutoSubRecord(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/cancel-monthly-pay")
    Observable<BaseEntity> cancelMonthlyPay(@FieldMap Map<String, String> params);

    /**
     * Reports a task action with only a BaseEntity result. The task list itself, with its
     * DailyTaskEntity shape, comes from user-task-list.
     */
    @FormUrlEncoded
    @POST("api/user/user-task")
    Observable<BaseEntity> userTask(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/book/comment-thumb")
    Observable<BaseEntity> commentPraise(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/user-task-list")
    Observable<DailyTaskEntity> dailyTask(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/auto-buy-list")
    Observable<UserRecordEntity> getAutoSubRecord(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/bind-mobile")
    Observable<BaseEntity> bindPhone(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/register-push-device")
    Observable<BaseEntity> sendRegisterId(@FieldMap Map<String, String> params);

    @POST("Sign/list2")
    Observable<SignInfoEntity> getSignList(@QueryMap Map<String, String> params);

    /**
     * Performing the sign uses the same SignInfoEntity shape as the list, so a caller can refresh
     * its sign display straight from this response.
     */
    @POST("Sign/doSign2")
    Observable<SignInfoEntity> doSign(@QueryMap Map<String, String> params);

    /**
     * Today's sign status shares the query-string form and SignInfoEntity response of the two
     * calls above, so the same map-building code can feed all three.
     */
    @POST("Sign/getToday")
    Observable<SignInfoEntity> getTodaySign(@QueryMap Map<String, String> params);
}
