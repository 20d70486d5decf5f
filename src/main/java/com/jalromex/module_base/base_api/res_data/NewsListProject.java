/*
 * Parcelable holder for one news item with seven string fields, id and news_type_id among them, so
 * numeric values are kept as text. It has no public constructor: instances come from a Parcel
 * through CREATOR, and the setters then overwrite fields.
 */
package com.jalromex.module_base.base_api.res_data;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsListProject implements Parcelable {


    /**
     * id : 10
     * title : 详情测试数据
     * created_at : 2019-10-08 19:32:41
     * copyfrom : rws
     * shuffling : 时间轴
     * thumbnail : 111
     * news_type_id : 1
     */

    private String id;
    private String title;
    private String created_at;
    private String copyfrom;
    private String shuffling;
    private String thumbnail;
    private String news_type_id;

    /**
     * Reads the seven strings in exactly the order writeToParcel writes them: id, title,
     * created_at, copyfrom, shuffling, thumbnail, news_type_id. Because every field is a string, a
     * mismatch would not fail but would silently put values in the wrong fields.
     */
    protected NewsListProject(Parcel in) {
        id = in.readString();
        title = in.readString();
        created_at = in.readString();
        copyfrom = in.readString();
        shuffling = in.readString();
        thumbnail = in.readString();
        news_type_id = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(created_at);
        dest.writeString(copyfrom);
        dest.writeString(shuffling);
        dest.writeString(thumbnail);
        dest.writeString(news_type_id);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances; newArray
     * only allocates an array of nulls of the requested size.
     */
    public static final Creator<NewsListProject> CREATOR = new Creator<NewsListProject>() {
        public NewsListProject createFromParcel(Parcel in) {
            return new NewsListProject(in);
        }

        public NewsListProject[] newArray(int size) {
            return new NewsListProject[size];
        }
    };

    public void setId(String id) {
         this.id = id;
     }
     public String getId() {
         return id;
     }

    public void setTitle(String title) {
         this.title = title;
     }
     public String getTitle() {
         return title;
     }

    public void setCreated_at(String created_at) {
         this.created_at = created_at;
     }
     public String getCreated_at() {
         return created_at;
     }

    public void setCopyfrom(String copyfrom) {
         this.copyfrom = copyfrom;
     }
     public String getCopyfrom() {
         return copyfrom;
     }

    public void setShuffling(String shuffling) {
         this.shuffling = shuffling;
     }
     public String getShuffling() {
         return shuffling;
     }

    public void setThumbnail(String thumbnail) {
         this.thumbnail = thumbnail;
     }
     public String getThumbnail() {
         return thumbnail;
     }

    public void setNews_type_id(String news_type_id) {
         this.news_type_id = news_type_id;
     }
     public String getNews_type_id() {
         return news_type_id;
     }

}
