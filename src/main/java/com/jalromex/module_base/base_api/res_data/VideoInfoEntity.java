/*
 * Holds a video detail as private fields with getters and no setters. Each Movie episode carries
 * its own list of Transcoding renditions, so one detail can offer several qualities for each
 * episode.
 */
package com.jalromex.module_base.base_api.res_data;

import java.util.List;

/**
 * Video detail. yes_no_islink "0" plays the movies in the app, "1" opens the islink address
 * instead. created_at is in seconds.
 */
public class VideoInfoEntity {

    private String id;
    private String title;
    private String author;
    private String content;
    private String thumbnail;
    private String created_at;
    private String click_number;
    private String copyfrom;
    /**
     * Stored as a string, so the flag is matched as the text "0" or "1", not as a number.
     */
    private String yes_no_islink;
    private String islink;
    private List<Movie> movie;

    public VideoInfoEntity() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getClick_number() {
        return click_number;
    }

    public String getCopyfrom() {
        return copyfrom;
    }

    public String getYes_no_islink() {
        return yes_no_islink;
    }

    public String getIslink() {
        return islink;
    }

    public List<Movie> getMovie() {
        return movie;
    }

    /**
     * One episode: source file, description, file name, length and its renditions.
     */
    public static class Movie {

        private String file;
        private String describe;
        private String fileName;
        /**
         * The only numeric field; it is 0 when never set.
         */
        private int video_length;
        private List<Transcoding> transcoding;

        public Movie() {
        }

        public String getFile() {
            return file;
        }

        public String getDescribe() {
            return describe;
        }

        public String getFileName() {
            return fileName;
        }

        public int getVideo_length() {
            return video_length;
        }

        /**
         * Returns the stored list, which is null when never set.
         */
        public List<Transcoding> getTranscoding() {
            return transcoding;
        }
    }
}
