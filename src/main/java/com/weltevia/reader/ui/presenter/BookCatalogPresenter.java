/*
 * Loads a book's chapter catalog through BookApi and passes it to the view. getChapters shows the
 * loading indicator and runs the request on the io scheduler. It delivers the result on the
 * Android main thread and registers the subscription with the base RxPresenter through
 * addSubscribe. A response marked successful passes its data to showChapters; otherwise the
 * server's message is shown as a toast.
 */
package com.weltevia.reader.ui.presenter;

import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.base.RxPresenter;
import com.weltevia.reader.bean.CatalogDataEntity;
import com.weltevia.reader.bean.HttpExceptionEntity;
import com.weltevia.reader.callback.SimpleMyCallBack;
import com.weltevia.reader.ui.contract.BookCatalogContract;
import com.weltevia.reader.utils.ToastUtils;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookCatalogPresenter extends RxPresenter<BookCatalogContract.View> implements BookCatalogContract.Presenter  {

    public BookCatalogPresenter(BookCatalogContract.View mView) {
        super(mView);
    }

    @Override
    public void getChapters(Map<String, String> maps) {
        mView.showLoading();
        // Work and unsubscription run on the io scheduler, while onNext runs on the main thread,
        // so the view methods are called on the UI thread.
        addSubscribe(BookApi.getInstance()
                .getChapters(maps)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMySubscriber(new SimpleMyCallBack<CatalogDataEntity>() {
                    @Override
                    public void onError(HttpExceptionEntity exceptionEntity) {
                        // Error handling is left entirely to the default in SimpleMyCallBack.
                        super.onError(exceptionEntity);
                    }

                    @Override
                    public void onNext(CatalogDataEntity dataEntity) {
                        // A response that arrives can still report failure; in that case the view
                        // receives nothing and only the message is toasted.
                        if(dataEntity.isSuccess()){
                            mView.showChapters(dataEntity.getData());
                        }else{
                            ToastUtils.showSingleToast(dataEntity.getMessage());
                        }
                    }
                })));
    }
}
