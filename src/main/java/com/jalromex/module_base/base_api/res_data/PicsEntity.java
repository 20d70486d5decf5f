/*
 * Carries seven strings across a Parcel for one picture record. The protected constructor reads
 * them in the order writeToParcel writes them, and CREATOR lets Android rebuild single instances
 * or allocate arrays.
 */
package com.jalromex.module_base.base_api.res_data;

import android.os.Parcel;
import android.os.Parcelable;

public class PicsEntity implements Parcelable {

    private String id;
    private String news_image_author;
    private String newsl_image_caption;
    private String news_image_name;
    private String news_image_url;
    private String created_id;
    private String created_at;

    /**
     * The only constructor, so every instance comes from a Parcel. Its read order must match
     * writeToParcel because the parcel stores values without names.
     */
    protected PicsEntity(Parcel in) {
        id = in.readString();
        news_image_author = in.readString();
        newsl_image_caption = in.readString();
        news_image_name = in.readString();
        news_image_url = in.readString();
        created_id = in.readString();
        created_at = in.readString();
    }

    public static final Creator<PicsEntity> CREATOR = new Creator<PicsEntity>() {
        @Override
        public PicsEntity createFromParcel(Parcel in) {
            return new PicsEntity(in);
        }

        @Override
        public PicsEntity[] newArray(int size) {
            return new PicsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field layout and order are identical to NewsListRes.Image.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(news_image_author);
        dest.writeString(newsl_image_caption);
        dest.writeString(news_image_name);
        dest.writeString(news_image_url);
        dest.writeString(created_id);
        dest.writeString(created_at);
    }
}
