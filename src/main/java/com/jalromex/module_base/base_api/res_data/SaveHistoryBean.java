package com.jalromex.module_base.base_api.res_data;

/**
 * One search history entry, stored as JSON in the local search history list.
 */
public class SaveHistoryBean {

    private String str;

    public SaveHistoryBean() {
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
