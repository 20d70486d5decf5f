package com.jalromex.module_network.api1.livedata;

import androidx.lifecycle.Observer;

import com.jalromex.module_network.bean.ApiResponse;

/**
 * Dispatches an ApiResponse to the callback: code 200 goes to onSuccess, anything else to onFail
 * with the response message.
 */
public class BaseObserver<T> implements Observer<T> {

    private final BaseObserverCallBack<T> callBack;

    public BaseObserver(BaseObserverCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onChanged(T t) {
        if (t instanceof ApiResponse && ((ApiResponse<?>) t).getCode() == 200) {
            callBack.onSuccess(t);
        } else {
            callBack.onFail(t instanceof ApiResponse ? ((ApiResponse<?>) t).getMessage() : null);
        }
    }
}
