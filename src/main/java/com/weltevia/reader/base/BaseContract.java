/*
 * Base interfaces that screen contracts extend. Every view must supply showLoading and
 * hideLoading, even as empty bodies.
 */
package com.weltevia.reader.base;

/**
 * The parts every contract shares: a view that shows and hides its loading state, and a presenter.
 */
public interface BaseContract {

    interface BasePresenter {
    }

    interface BaseView {
        void showLoading();

        void hideLoading();
    }
}
