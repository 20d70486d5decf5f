/*
 * Gives fragments built on BaseFragment a ViewModel chosen by their own generic argument. After
 * the view is created, initVM reads the type argument from the subclass's direct superclass
 * declaration and gets that class from a ViewModelProvider scoped to this fragment, so viewModel
 * stays null until onViewCreated runs.
 */
package com.jalromex.module_base.base_fg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.jalromex.module_base.base_api.viewmodel.BaseViewModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 *
 * 带有ViewModel的Fragment基类
 */
@Deprecated
public abstract class BaseHttpFg<VM extends BaseViewModel> extends BaseFragment {

    protected VM viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initVM();
    }

    private void initVM() {
        if (viewModel == null) {
            // getGenericSuperclass looks only one level up: for a class LoginFg declared as
            // extends BaseHttpFg<LoginVM>, argument 0 is LoginVM.
            Type type = getClass().getGenericSuperclass();
            Class modelClass;

            if (type instanceof ParameterizedType) {
                modelClass = (Class) ((ParameterizedType) type).getActualTypeArguments()[0];
            } else {
                //如果没有指定泛型参数，则默认使用BaseViewModel
                modelClass = BaseViewModel.class;
            }
            viewModel = (VM) new ViewModelProvider(this).get(modelClass);
        }
    }
}
