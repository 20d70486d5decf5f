/*
 * Moves a special through a Parcel as three strings (id, title and banner) followed by a typed
 * list of SpecialData, each of which writes four strings. Each class reads and writes in one
 * shared order, so a new field must be added at the same position in both the constructor and
 * writeToParcel. The getters expose the stored values, and there are no setters.
 */
package com.jalromex.module_base.base_api.res_data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A special (topic) shown as one big list row: title, banner image and its child articles.
 */
public class Special implements Parcelable {

    private String id;
    private String title;
    private String banner;
    private List<SpecialData> data;

    public Special() {
    }

    /**
     * Reads in the order writeToParcel writes; a null data list stays null.
     */
    protected Special(Parcel in) {
        id = in.readString();
        title = in.readString();
        banner = in.readString();
        // SpecialData.CREATOR rebuilds each element, so the list only ever holds SpecialData.
        data = in.createTypedArrayList(SpecialData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(banner);
        // Writes the length first, then each element's own four strings; a null list writes -1.
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are among the parcelled values.
        return 0;
    }

    public static final Creator<Special> CREATOR = new Creator<Special>() {
        @Override
        public Special createFromParcel(Parcel in) {
            return new Special(in);
        }

        @Override
        public Special[] newArray(int size) {
            return new Special[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBanner() {
        return banner;
    }

    public List<SpecialData> getData() {
        // Returns the stored list itself, not a copy.
        return data;
    }

    /**
     * Child article of a special; news_type_id picks the screen it opens, like a list row.
     */
    public static class SpecialData implements Parcelable {

        private String id;
        private String title;
        private String news_type_id;
        private String catid;

        public SpecialData() {
        }

        protected SpecialData(Parcel in) {
            // Reads id, title, news_type_id and catid in the order writeToParcel uses. Swapping
            // two reads would silently swap their values, since all four are strings.
            id = in.readString();
            title = in.readString();
            news_type_id = in.readString();
            catid = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(news_type_id);
            dest.writeString(catid);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks this up by name when it rebuilds the typed list inside the outer Special.
         */
        public static final Creator<SpecialData> CREATOR = new Creator<SpecialData>() {
            @Override
            public SpecialData createFromParcel(Parcel in) {
                return new SpecialData(in);
            }

            @Override
            public SpecialData[] newArray(int size) {
                return new SpecialData[size];
            }
        };

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        /**
         * news_type_id is kept as a string, so callers compare it with string codes.
         */
        public String getNews_type_id() {
            return news_type_id;
        }

        public String getCatid() {
            return catid;
        }
    }
}
