/*
 * Declares five setup steps that any activity implementing it must supply.
 */
package com.jalromex.module_base.impl;

/**
 * Lifecycle hooks of BaseActivity.
 */
public interface IAcView {

    void initEvents();

    void initViews();

    void initImmersionBar();

    void afterOnCreate();

    void beforeOnCreate();
}
