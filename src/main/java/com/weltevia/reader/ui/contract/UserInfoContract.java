/*
 * Eighteen account requests share two view callbacks. A view that issues several of them must
 * switch on the request code to know which request answered and what type the data has.
 */
package com.weltevia.reader.ui.contract;

import com.weltevia.reader.base.BaseContract;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Account requests. Every result reaches the view through onSuccess with the request code that
 * UserInfoPresenter passes; a refused verify code or login also reaches onFailStatus.
 */
public interface UserInfoContract {

    interface View extends BaseContract.BaseView {

        <T> void onSuccess(T data, int code);

        /**
         * serverCode is the refusal status from the server; requestCode tells which request it
         * answers.
         */
        void onFailStatus(int serverCode, int requestCode);
    }

    interface Presenter extends BaseContract.BasePresenter {

        void register(Map<String, String> map);

        void getVerifyCode(Map<String, String> map);

        void login(Map<String, String> map);

        void getUserInfo(Map<String, String> map);

        void exitLogin(Map<String, String> map);

        void thirdLogin(Map<String, String> map);

        void findPassWord(Map<String, String> map);

        void changePassword(Map<String, String> map);

        void bindPhone(Map<String, String> map);

        void checkBind(Map<String, String> map);

        void bindAccount(Map<String, String> map);

        void editUserInfo(Map<String, String> map);

        void getActivityStatus(Map<String, String> map);

        /**
         * The only request not sent as a string map: the avatar goes as a multipart file part, and
         * the other fields go as RequestBody parts.
         */
        void uploadAvatar(Map<String, RequestBody> params, MultipartBody.Part file);

        void cancelMonthlyPay(Map<String, String> map);

        void getUserLevel(Map<String, String> map);

        void unBindAccount(Map<String, String> map);

        void sendRegisterId(Map<String, String> map);
    }

}
