/*
 * Runs the network calls behind the book detail screen: book info, reward prop info, adding to the
 * collection and removing from it. All four methods follow the same path. Each shows the loading
 * indicator and sends its parameter map through BookApi on the io scheduler. Each observes on the
 * main thread and registers the subscription through addSubscribe. A successful response goes to
 * the matching view method; an unsuccessful one only toasts the server's message. Transport errors
 * fall through to the default handling in SimpleMyCallBack.
 */
package com.weltevia.reader.ui.presenter;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.BookDetailEntity;
import com.weltevia.reader.bean.CollectionEntity;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.bean.RewardDataEntity;
import com.weltevia.reader.bean.base.BaseEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.BookDetailContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookDetailPresenter extends RxPresenter<BookDetailContract.View>implements BookDetailContract.Presenter  {

    public BookDetailPresenter(BookDetailContract.View mView) {

        super(mView);

    }



    @Override

    public void getCartoonInfo(Map<String, String> maps) {

        // Shown before the request starts; the callbacks in this class never hide it themselves.
        mView.showLoading();

        // The caller's map is passed to cartoonInfo as is; this method adds no parameters of its
        // own.
        addSubscribe(BookApi.getInstance()

                .cartoonInfo(maps)

                .subscribeOn(Schedulers.io())

                .unsubscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(newMySubscriber(new SimpleMyCallBack<BookDetailEntity>() {

                    @Override

                    public void onError(HttpExceptionEntity exceptionEntity) {

                        super.onError(exceptionEntity);

                    }



                    @Override

                    public void onNext(BookDetailEntity detailEntity) {

                        // Only the data part of a successful response is passed on, to
                        // showCartoonInfo.
                        if(detailEntity.isSuccess()){

                            mView.showCartoonInfo(detailEntity.getData());

                        }else{

                            ToastUtils.showSingleToast(detailEntity.getMessage());

                        }

                    }

                })));

    }



    @Override

    public void getRewardPropInfo(Map<String, String> maps) {

        mView.showLoading();

        // Same threading as the other calls: the request runs on io and the result is delivered on
        // the main thread.
        addSubscribe(BookApi.getInstance()

                .getRewardPropInfo(maps)

                .subscribeOn(Schedulers.io())

                .unsubscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(newMySubscriber(new SimpleMyCallBack<RewardDataEntity>() {

                    @Override

                    public void onError(HttpExceptionEntity exceptionEntity) {

                        super.onError(exceptionEntity);

                    }



                    @Override

                    public void onNext(RewardDataEntity dataEntity) {

                        // On failure the view gets nothing from this call, so it keeps any reward
                        // info it showed before.
                        if(dataEntity.isSuccess()){

                            mView.showRewardPropInfo(dataEntity.getData());

                        }else{

                            ToastUtils.showSingleToast(dataEntity.getMessage());

                        }

                    }

                })));

    }



    @Override

    public void collection(Map<String, String> maps) {

        mView.showLoading();

        // Adding to the collection goes through BookApi.collection with the caller's parameters.
        addSubscribe(BookApi.getInstance()

                .collection(maps)

                .subscribeOn(Schedulers.io())

                .unsubscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(newMySubscriber(new SimpleMyCallBack<CollectionEntity>() {

                    @Override

                    public void onError(HttpExceptionEntity exceptionEntity) {

                        super.onError(exceptionEntity);

                    }



                    @Override

                    public void onNext(CollectionEntity collectionEntity) {

                        if(collectionEntity.isSuccess()){

                            // The data from CollectionEntity is handed to showCollection only when
                            // the server reports success.
                            mView.showCollection(collectionEntity.getData());

                        }else{

                            ToastUtils.showSingleToast(collectionEntity.getMessage());

                        }

                    }

                })));

    }



    @Override

    public void deleteCollect(Map<String, String> maps) {

        mView.showLoading();

        // Removal uses the editCollect endpoint, and its reply is read as a plain BaseEntity.
        addSubscribe(BookApi.getInstance()

                .editCollect(maps)

                .subscribeOn(Schedulers.io())

                .unsubscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(newMySubscriber(new SimpleMyCallBack<BaseEntity>() {

                    @Override

                    public void onError(HttpExceptionEntity exceptionEntity) {

                        super.onError(exceptionEntity);

                    }



                    @Override

                    public void onNext(BaseEntity baseEntity) {

                        if(baseEntity.isSuccess()){

                            // Unlike the other calls, the whole response object is passed to the
                            // view instead of a data field.
                            mView.showDeleteCollect(baseEntity);

                        }else{

                            ToastUtils.showSingleToast(baseEntity.getMessage());

                        }

                    }

                })));

    }

}
