package com.jalromex.module_base.base_api.res_data;

import java.util.List;

/**
 * One page of the TV or radio tab: the category (its name is the tab title) and its items.
 */
public class TabTvAndRadioEntity {

    private Category category;
    private List<NewsListRes> data;

    public TabTvAndRadioEntity() {
    }

    public Category getCategory() {
        return category;
    }

    public List<NewsListRes> getData() {
        return data;
    }
}
