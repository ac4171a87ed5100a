/*
 * Loads the daily task data through BookApi and passes it to the daily task view. getDailyTask
 * builds an RxJava request that runs on the IO scheduler and reports back on the Android main
 * thread. A successful response goes to showDailyTask, and a failed one becomes a toast. The view
 * is then told that the stream completed, and the subscription is handed to the base presenter
 * through addSubscribe.
 */
package com.weltevia.reader.ui.presenter;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.DailyTaskEntity;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.DailyTaskContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 日常任务
 */

public class DailyTaskPresenter extends RxPresenter<DailyTaskContract.View>
        implements DailyTaskContract.Presenter {
    public DailyTaskPresenter(DailyTaskContract.View view) {
        super(view);
    }

    @Override
    public void getDailyTask(Map<String, String> params) {

        // Subscribing here starts the request. observeOn moves onNext and onCompleted onto the
        // main thread, which the view and toast calls need, while the network work stays on the IO
        // scheduler.
        Subscription subscription = BookApi.getInstance().dailyTask(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<DailyTaskEntity>() {
                    @Override
                    public void onNext(DailyTaskEntity data) {
                        // A response can arrive with no transport error yet still report failure.
                        // In that case only the server message is toasted and the view receives no
                        // data.
                        if (data.isSuccess()) {
                            mView.showDailyTask(data.getData());
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }

                    @Override
                    public void onError(HttpExceptionEntity error) {
                        super.onError(error);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The view is notified only after the base completion handling has run, so
                        // it learns that the request has finished.
                        mView.onCompleted();
                    }
                }));
        addSubscribe(subscription);
    }
}
