package com.jalromex.module_base.base_api.res_data;

import java.util.List;

/**
 * Special (topic) page: its header and its articles.
 */
public class SpecialNewsInfoRes {

    private Category category;
    private List<NewsListRes> data;

    public SpecialNewsInfoRes() {
    }

    public Category getCategory() {
        return category;
    }

    public List<NewsListRes> getData() {
        return data;
    }

    /**
     * Header of a special: banner image (shuffling), title and description. An empty id means
     * the special was not found.
     */
    public static class Category {

        private String id;
        private String shuffling;
        private String title;
        private String description;

        public Category() {
        }

        public String getId() {
            return id;
        }

        public String getShuffling() {
            return shuffling;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
