/*
 * Carries a category name through a Parcel. writeToParcel writes catname as its only value and the
 * protected constructor reads it back, so both must change together. CREATOR is the public static
 * field Android looks up to rebuild instances and arrays.
 */
package com.jalromex.module_base.base_api.res_data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Category of a list response; its name is shown as the page title.
 */
public class Category implements Parcelable {

    private String catname;

    public Category() {
    }

    protected Category(Parcel in) {
        catname = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(catname);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public String getCatname() {
        return catname;
    }
}
