/*
 * Pairs a String-keyed map of NewsListRes lists with a separate list of key strings, both created
 * empty; the six static strings number the kinds of collected content from "1" to "6".
 */
package com.jalromex.module_base.base_api.res_data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Collect {
    //收藏标记
    public static String NEWS_ARTICLE="1";//文章
    public static String NEWS_PIC="2";//图集
    public static String NEWS_VIDEO="3";//视频
    public static String NEWS_OUTER_CONTENT="4";//外链接
    public static String NEWS_LIVE="5";//直播
    public static String NEWS_RADIO="6";//电台
    /**
     * The getters hand out these live instances, so callers add and remove entries in place; the
     * setters replace them outright.
     */
    private HashMap<String, List<NewsListRes>> map = new HashMap<>();
    private List<String> saveKes = new ArrayList<>();

    public HashMap<String, List<NewsListRes>> getMap() {
        return map;
    }

    public void setMap(HashMap<String, List<NewsListRes>> map) {
        this.map = map;
    }

    public List<String> getSaveKes() {
        return saveKes;
    }

    public void setSaveKes(List<String> saveKes) {
        this.saveKes = saveKes;
    }
}
