/*
 * Holds one item of the list that ProjectApi.jkBannerList returns, with a plain getter and setter
 * pair for each field and no checks, so unset strings stay null and id stays 0.
 */
package com.jalromex.module_base.base_api.res_data;

public class BannerRes {

    /**
     * id : 3
     * shuffling : 资讯
     * title : 资讯
     */

    private int id;
    private String shuffling,title,news_type_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShuffling() {
        return shuffling;
    }

    public void setShuffling(String shuffling) {
        this.shuffling = shuffling;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNews_type_id() {
        return news_type_id;
    }

    public void setNews_type_id(String news_type_id) {
        this.news_type_id = news_type_id;
    }
}
