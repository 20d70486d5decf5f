/*
 * Moves a radio programme through a Parcel as five strings followed by a typed list of Audio
 * entries, and each Audio as two strings. The protected constructors must read exactly the order
 * writeToParcel writes. A new field goes at the same place on both sides, or every later value
 * lands in the wrong field. The class has getters only, with no setters.
 */
package com.jalromex.module_base.base_api.res_data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Radio programme detail with its audio files. Kept inside a collected NewsListRes, so it is
 * Parcelable and stored as JSON.
 */
public class RadioInfoEntity implements Parcelable {

    private String id;
    private String title;
    private String thumbnail;
    private String created_at;
    private String content;
    private List<Audio> audio;

    public RadioInfoEntity() {
    }

    /**
     * Reads in the order writeToParcel writes; a null audio list stays null.
     */
    protected RadioInfoEntity(Parcel in) {
        id = in.readString();
        title = in.readString();
        thumbnail = in.readString();
        created_at = in.readString();
        content = in.readString();
        // Each element is rebuilt through Audio.CREATOR, so the list holds only Audio objects.
        audio = in.createTypedArrayList(Audio.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(thumbnail);
        dest.writeString(created_at);
        dest.writeString(content);
        // Writes the list length, then each Audio through its own writeToParcel; a null list is
        // written as -1.
        dest.writeTypedList(audio);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are among the parcelled values.
        return 0;
    }

    /**
     * Android finds this public static field by the name CREATOR when it unparcels the class;
     * newArray only allocates empty slots.
     */
    public static final Creator<RadioInfoEntity> CREATOR = new Creator<RadioInfoEntity>() {
        @Override
        public RadioInfoEntity createFromParcel(Parcel in) {
            return new RadioInfoEntity(in);
        }

        @Override
        public RadioInfoEntity[] newArray(int size) {
            return new RadioInfoEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getContent() {
        return content;
    }

    public List<Audio> getAudio() {
        // Returns the stored list itself, so changes made by a caller show up in this object.
        return audio;
    }

    /**
     * One audio file: its address and its description (used as track name and singer).
     */
    public static class Audio implements Parcelable {

        private String file;
        private String describe;

        public Audio() {
        }

        protected Audio(Parcel in) {
            // file is read before describe, matching the order of writeToParcel below; both are
            // strings, so swapping them would go unnoticed at runtime.
            file = in.readString();
            describe = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(file);
            dest.writeString(describe);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Audio> CREATOR = new Creator<Audio>() {
            @Override
            public Audio createFromParcel(Parcel in) {
                return new Audio(in);
            }

            @Override
            public Audio[] newArray(int size) {
                return new Audio[size];
            }
        };

        public String getFile() {
            return file;
        }

        public String getDescribe() {
            return describe;
        }
    }
}
