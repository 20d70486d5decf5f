/*
 * Callbacks a network-backed view implements to switch between its empty, error, success and
 * loading states.
 */
package com.jalromex.module_base.impl;

import android.view.View;

public interface INetView {

    void showEmpty();

    void showError();

    void showSuccess();

    void showLoading();

    void showLoading(View view);

    void onRetryBtnClick();
}
