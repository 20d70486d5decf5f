package com.jalromex.module_base.base_api.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * Default ViewModel for BaseHttpFg. Not abstract and with a no-arg constructor, so
 * ViewModelProvider can create it when a fragment names no model type.
 */
public class BaseViewModel extends ViewModel {

    public BaseViewModel() {
    }
}
