/*
 * Carries one page of the article-list response: a category, a special and the list of NewsListRes
 * items. It implements Parcelable so it can be passed in a Bundle or Intent. The only constructor
 * is protected and reads a Parcel, so outside the package and subclasses, instances come through
 * CREATOR.
 */
package com.jalromex.module_base.base_api.res_data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class JZNewsListInfo implements Parcelable {


    /**
     * category : {"is_show_play_icon":0,"style":3,"thumb_size":1,"otLevel":1}
     */

    private Category category;
    private Special special;
    private List<NewsListRes> data;

    /**
     * Fields must be read in the order writeToParcel wrote them: category, data, special; swapping
     * two would misread the bytes. A null data list is written as -1 and comes back null.
     */
    protected JZNewsListInfo(Parcel in) {
        category = in.readParcelable(Category.class.getClassLoader());
        data = in.createTypedArrayList(NewsListRes.CREATOR);
        special = in.readParcelable(Special.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(category, flags);
        dest.writeTypedList(data);
        dest.writeParcelable(special, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JZNewsListInfo> CREATOR = new Creator<JZNewsListInfo>() {
        @Override
        public JZNewsListInfo createFromParcel(Parcel in) {
            return new JZNewsListInfo(in);
        }

        @Override
        public JZNewsListInfo[] newArray(int size) {
            return new JZNewsListInfo[size];
        }
    };

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public List<NewsListRes> getData() {
        return data;
    }

    public void setData(List<NewsListRes> data) {
        this.data = data;
    }

    public Special getSpecial() {
        return special;
    }

    public void setSpecial(Special special) {
        this.special = special;
    }
}
