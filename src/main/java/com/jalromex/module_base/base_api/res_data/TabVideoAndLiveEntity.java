/*
 * Groups three strings with three lists of ChannelDTO, CategoryDTO and NewsListRes items, behind
 * getters and setters that store and return the references themselves. Neither this class nor its
 * two nested holders is Parcelable, though each NewsListRes in news is. Those news entries are the
 * ones whose getItemType picks a layout.
 */
package com.jalromex.module_base.base_api.res_data;

import java.util.List;

public class TabVideoAndLiveEntity {

    private String channel_id;
    private String is_link;
    private String bank_url;
    private List<ChannelDTO> channel;
    private List<CategoryDTO> category;
    /**
     * Any of the three lists stays null until it is set, because nothing here substitutes an empty
     * list.
     */
    private List<NewsListRes> news;

    public List<ChannelDTO> getChannel() {
        return channel;
    }

    public void setChannel(List<ChannelDTO> channel) {
        this.channel = channel;
    }

    public List<CategoryDTO> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryDTO> category) {
        this.category = category;
    }

    public List<NewsListRes> getNews() {
        return news;
    }

    public void setNews(List<NewsListRes> news) {
        this.news = news;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getIs_link() {
        return is_link;
    }

    public void setIs_link(String is_link) {
        this.is_link = is_link;
    }

    public String getBank_url() {
        return bank_url;
    }

    public void setBank_url(String bank_url) {
        this.bank_url = bank_url;
    }

    /**
     * Holds two strings per channel, with the same names as the first two fields of
     * ProjectListRes.
     */
    public static class ChannelDTO {

        private String channel_id;
        private String channel_ch_name;

        public String getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public String getChannel_ch_name() {
            return channel_ch_name;
        }

        public void setChannel_ch_name(String channel_ch_name) {
            this.channel_ch_name = channel_ch_name;
        }
    }

    /**
     * Holds six strings per category. bank_url, surface_plot and pic share their names with
     * ProjectListRes, while catid, catname and parameter are only stored and returned here.
     */
    public static class CategoryDTO {

        private String catid;
        private String catname;
        private String bank_url;
        private String surface_plot;
        private String pic;
        private String parameter;

        public String getCatid() {
            return catid;
        }

        public void setCatid(String catid) {
            this.catid = catid;
        }

        public String getCatname() {
            return catname;
        }

        public void setCatname(String catname) {
            this.catname = catname;
        }

        public String getBank_url() {
            return bank_url;
        }

        public void setBank_url(String bank_url) {
            this.bank_url = bank_url;
        }

        public String getSurface_plot() {
            return surface_plot;
        }

        public void setSurface_plot(String surface_plot) {
            this.surface_plot = surface_plot;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getParameter() {
            return parameter;
        }

        public void setParameter(String parameter) {
            this.parameter = parameter;
        }
    }


}
