package com.jalromex.module_network.api1.livedata;

import com.jalromex.module_base.base_util.ToasUtil;

/**
 * Result callback of a LiveData request; BaseObserver calls onSuccess for a successful answer and
 * onFail with the answer's message otherwise.
 */
public abstract class BaseObserverCallBack<T> {

    public abstract void onSuccess(T data);

    public void onSuccess(String s) {
    }

    /**
     * Shows the failure message as a toast.
     */
    public void onFail(String msg) {
        ToasUtil.showTextToas(msg);
    }
}
