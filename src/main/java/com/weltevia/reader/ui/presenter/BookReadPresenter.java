/*
 * Drives the reading screen by turning each view request into a call on the shared BookApi
 * instance and routing the answer back to a matching BookReadContract.View callback. Every method
 * follows one pipeline: the request runs on the io scheduler, results are observed on the Android
 * main thread, and the subscription is handed to addSubscribe from RxPresenter. onNext then either
 * forwards the payload when isSuccess is true or toasts the server message. Several methods keep
 * caller values such as flags, positions or ids in the closure and hand them back untouched, so
 * the view can tell apart answers from the same endpoint. Eight methods call showLoading before
 * subscribing; pushReadHistory, both getUserInfo overloads, autoLogin and getRecommend do not.
 */
package com.weltevia.reader.ui.presenter;

import android.content.Context;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.BookDetailEntity;
import com.weltevia.reader.bean.ChaptersEntity;
import com.weltevia.reader.bean.CollectionEntity;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.bean.OtherRecommendEntity;
import com.weltevia.reader.bean.RewardDataEntity;
import com.weltevia.reader.bean.UserInfoEntity;
import com.weltevia.reader.bean.base.BaseEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.BookReadContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookReadPresenter extends RxPresenter<BookReadContract.View> implements BookReadContract.Presenter {

    private Context mContext;

    /**
     * Passes the view to RxPresenter, which exposes it as mView to every request method below; the
     * context is kept in mContext.
     */
    public BookReadPresenter(Context context, BookReadContract.View view) {
        super(view);
        mContext = context;
    }

    @Override
    public void getCartoonInfo(Map<String, String> params, final boolean loadChapter) {
        // showLoading runs synchronously on the caller's thread, before any network work is
        // scheduled.
        mView.showLoading();
        // subscribeOn(io) moves the network call off the caller's thread, and unsubscribeOn(io)
        // keeps disposal of the request off the main thread too. observeOn(mainThread) makes the
        // callbacks below run where Android views may be updated. The same chain is repeated in
        // every method of this class.
        addSubscribe(BookApi.getInstance().cartoonInfo(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<BookDetailEntity>() {
                    // Error handling is left entirely to SimpleMyCallBack; no show method on the
                    // view is called from here, so on a transport error the view gets no result
                    // callback from this presenter.
                    @Override
                    public void onError(HttpExceptionEntity response) {
                        super.onError(response);
                    }

                    @Override
                    public void onNext(BookDetailEntity data) {
                        // loadChapter is captured when the call is made and handed back unchanged,
                        // so the view learns which kind of load this response answers even if
                        // another request was started in between.
                        if (data.isSuccess()) {
                            mView.showCartoonInfo(data.getData(), loadChapter);
                        } else {
                            // A response can arrive with isSuccess false; then the view gets no
                            // show call and only the server message is toasted, a pattern every
                            // method below repeats.
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    /**
     * This uses the same chapterContents endpoint as jumpToChapterContents and buyChapterContents.
     * The three differ only in which view callback receives the chapter data and in the value
     * handed back with it, which is isLoadMore here.
     */
    @Override
    public void chapterContents(Map<String, String> params, final boolean isLoadMore) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().chapterContents(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<ChaptersEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity response) {
                        super.onError(response);
                    }

                    @Override
                    public void onNext(ChaptersEntity data) {
                        if (data.isSuccess()) {
                            mView.showChapterContents(data.getData(), isLoadMore);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    @Override
    public void jumpToChapterContents(Map<String, String> params) {
        mView.showLoading();
        // Same request as chapterContents, but the answer goes to showJumpToChapterContents with
        // no value handed back alongside it.
        addSubscribe(BookApi.getInstance().chapterContents(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<ChaptersEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity response) {
                        super.onError(response);
                    }

                    @Override
                    public void onNext(ChaptersEntity data) {
                        if (data.isSuccess()) {
                            mView.showJumpToChapterContents(data.getData());
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    /**
     * This only fetches chapter content through chapterContents; the purchase request itself is
     * chapterBuy. position is not sent to the server and is returned to the view unchanged
     * alongside the data.
     */
    @Override
    public void buyChapterContents(Map<String, String> params, final int position) {
        mView.showLoading();
        // The request is the plain chapterContents endpoint; only the view callback and the echoed
        // position make this path different.
        addSubscribe(BookApi.getInstance().chapterContents(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<ChaptersEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity response) {
                        super.onError(response);
                    }

                    @Override
                    public void onNext(ChaptersEntity data) {
                        if (data.isSuccess()) {
                            mView.showBuyChapterContents(data.getData(), position);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    @Override
    public void chapterBuy(Map<String, String> params, final int bid, final int cid, final int position) {
        mView.showLoading();
        addSubscribe(BookApi.getInstance().chapterBuy(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<BaseEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity response) {
                        super.onError(response);
                    }

                    @Override
                    public void onNext(BaseEntity data) {
                        if (data.isSuccess()) {
                            // The BaseEntity body is dropped here; success is signalled to the
                            // view only through the echoed bid, cid and position.
                            mView.showChapterBuy(bid, cid, position);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    @Override
    public void pushReadHistory(Map<String, String> params) {
        // No showLoading here, so this runs without a visible loading state, yet a failure flag
        // from the server still produces a toast.
        addSubscribe(BookApi.getInstance().pushReadHistory(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<BaseEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity response) {
                        super.onError(response);
                    }

                    @Override
                    public void onNext(BaseEntity data) {
                        if (data.isSuccess()) {
                            // showPushReadHistory takes no arguments; the response body is not
                            // forwarded.
                            mView.showPushReadHistory();
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    @Override
    public void getUserInfo(Map<String, String> params) {
        // Same endpoint as the two-argument overload; the only difference is which showUserInfo
        // overload receives the data.
        addSubscribe(BookApi.getInstance().getUserInfo(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<UserInfoEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity response) {
                        super.onError(response);
                    }

                    @Override
                    public void onNext(UserInfoEntity data) {
                        if (data.isSuccess()) {
                            mView.showUserInfo(data.getData());
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    @Override
    public void getUserInfo(Map<String, String> params, final boolean isLoadChapterData) {
        // isLoadChapterData is not sent to the server; it is kept in the closure and returned
        // unchanged with the user data.
        addSubscribe(BookApi.getInstance().getUserInfo(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<UserInfoEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity response) {
                        super.onError(response);
                    }

                    @Override
                    public void onNext(UserInfoEntity data) {
                        if (data.isSuccess()) {
                            mView.showUserInfo(data.getData(), isLoadChapterData);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    @Override
    public void autoLogin(Map<String, String> params) {
        // Unlike the other methods, the whole UserInfoEntity is passed to showAutoLogin rather
        // than data.getData().
        addSubscribe(BookApi.getInstance().autoLogin(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<UserInfoEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity response) {
                        super.onError(response);
                    }

                    @Override
                    public void onNext(UserInfoEntity data) {
                        if (data.isSuccess()) {
                            mView.showAutoLogin(data);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    @Override
    public void collection(Map<String, String> params) {
        mView.showLoading();
        // The same collection endpoint is used by CategoryListPresenter, which omits showLoading
        // there.
        addSubscribe(BookApi.getInstance().collection(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<CollectionEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity response) {
                        super.onError(response);
                    }

                    @Override
                    public void onNext(CollectionEntity data) {
                        if (data.isSuccess()) {
                            mView.showCollection(data.getData());
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    @Override
    public void deleteCollect(Map<String, String> params) {
        mView.showLoading();
        // Deletion goes through the editCollect endpoint, and params alone decides what the server
        // does. The whole BaseEntity, not getData(), is handed to showDeleteCollect.
        addSubscribe(BookApi.getInstance().editCollect(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<BaseEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity response) {
                        super.onError(response);
                    }

                    @Override
                    public void onNext(BaseEntity data) {
                        if (data.isSuccess()) {
                            mView.showDeleteCollect(data);
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    /**
     * tag is compared by calling equals on the string literals, so a null tag is allowed and, like
     * any unknown tag, selects getDetailRecommend. For example, tag "recommend_sign" fails the
     * first test and passes the second, calling getSignRecommend. Both endpoints must emit
     * OtherRecommendEntity, because one subscriber below serves either branch.
     */
    @Override
    public void getRecommend(String tag, Map<String, String> params) {
        // The sign tag uses its own endpoint; every other tag falls back to the detail recommendations
        addSubscribe(("recommend_detail".equals(tag) ? BookApi.getInstance().getDetailRecommend(params)
                : "recommend_sign".equals(tag) ? BookApi.getInstance().getSignRecommend(params)
                : BookApi.getInstance().getDetailRecommend(params))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<OtherRecommendEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity response) {
                        super.onError(response);
                    }

                    @Override
                    public void onNext(OtherRecommendEntity data) {
                        if (data.isSuccess()) {
                            mView.showRecommend(data.getData());
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }

    @Override
    public void getRewardPropInfo(Map<String, String> params) {
        mView.showLoading();
        // Shows loading, then forwards getData() of the reward response to showRewardPropInfo on
        // success.
        addSubscribe(BookApi.getInstance().getRewardPropInfo(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<RewardDataEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity response) {
                        super.onError(response);
                    }

                    @Override
                    public void onNext(RewardDataEntity data) {
                        if (data.isSuccess()) {
                            mView.showRewardPropInfo(data.getData());
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }
                })));
    }
}
