/*
 * A plain holder of five strings, each with a getter and setter that store and return the value
 * unchanged. Every field starts null, and no value is validated or converted. Unlike the
 * parcelable classes beside it, it has no Parcel support, so it cannot be written into a Parcel as
 * it stands.
 */
package com.jalromex.module_base.base_api.res_data;

public class ProjectListRes {

    private String channel_id;
    private String channel_ch_name;
    private String bank_url;
    private String surface_plot;
    private String pic;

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
}
