/*
 * Fetches the recommendation feed from BookApi.recommend on the io scheduler and delivers it on
 * the main thread. On success getData() goes to showRecommend; otherwise the server message is
 * toasted.
 */
package com.weltevia.reader.ui.presenter;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.ChoiceBookEntity;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.ChoiceContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChoicePresenter extends RxPresenter<ChoiceContract.View> implements ChoiceContract.Presenter {

    public ChoicePresenter(ChoiceContract.View view) {
        super(view);
    }

    @Override
    public void getRecommend(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().recommend(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<ChoiceBookEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity response) {
                        super.onError(response);
                    }

                    @Override
                    public void onNext(ChoiceBookEntity data) {
                        if (data.isSuccess()) {
                            mView.showRecommend(data.getData());
                        } else {
                            ToastUtils.showSingleToast(data.getMessage());
                        }
                    }

                    // Forwards completion to the view after the base handling. Because this does
                    // not depend on isSuccess in onNext, the view's onCompleted also follows a
                    // response that only produced a toast.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.onCompleted();
                    }
                })));
    }
}
