/*
 * Parcelable holder for a name, a url string and an int status. It can be created only from a
 * Parcel, via CREATOR or the protected constructor, and the setters then change the fields in
 * place.
 */
package com.jalromex.module_base.base_api.res_data;

import android.os.Parcel;
import android.os.Parcelable;

public class Movie_blankurl implements Parcelable {


    /**
     * move_blank_name : 我的应用
     * move_blank_url : shangcheng
     * status : 0
     */

    private String move_blank_name;
    private String move_blank_url;
    private int status;

    /**
     * Reads name, url, then status, in the same order that writeToParcel writes them; reordering
     * either side alone would put the url into the name field and misread status.
     */
    protected Movie_blankurl(Parcel in) {
        move_blank_name = in.readString();
        move_blank_url = in.readString();
        // Null strings survive the round trip, because writeString and readString both handle
        // null.
        status = in.readInt();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(move_blank_name);
        dest.writeString(move_blank_url);
        dest.writeInt(status);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<Movie_blankurl> CREATOR = new Creator<Movie_blankurl>() {
        public Movie_blankurl createFromParcel(Parcel in) {
            return new Movie_blankurl(in);
        }

        public Movie_blankurl[] newArray(int size) {
            return new Movie_blankurl[size];
        }
    };

    public void setMove_blank_name(String move_blank_name) {
         this.move_blank_name = move_blank_name;
     }
     public String getMove_blank_name() {
         return move_blank_name;
     }

    public void setMove_blank_url(String move_blank_url) {
         this.move_blank_url = move_blank_url;
     }
     public String getMove_blank_url() {
         return move_blank_url;
     }

    public void setStatus(int status) {
         this.status = status;
     }
     public int getStatus() {
         return status;
     }

}
