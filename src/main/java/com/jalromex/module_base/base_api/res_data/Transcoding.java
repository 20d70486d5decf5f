package com.jalromex.module_base.base_api.res_data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One playable rendition of a video: its address, display name and English name ("standard" marks
 * the default quality).
 */
public class Transcoding implements Parcelable {

    private String url;
    private String name;
    private String en_name;

    public Transcoding() {
    }

    /**
     * Reads url, name, en_name in the order writeToParcel writes them.
     */
    protected Transcoding(Parcel in) {
        url = in.readString();
        name = in.readString();
        en_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(en_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Transcoding> CREATOR = new Creator<Transcoding>() {
        @Override
        public Transcoding createFromParcel(Parcel in) {
            return new Transcoding(in);
        }

        @Override
        public Transcoding[] newArray(int size) {
            return new Transcoding[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getEn_name() {
        return en_name;
    }
}
