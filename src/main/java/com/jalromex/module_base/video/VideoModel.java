/*
 * A plain data holder for a video. It carries either a single URL or a list of per-quality URLs
 * with a default index, plus the cover image, title, identifiers and duration.
 */
package com.jalromex.module_base.video;

import java.util.List;

public class VideoModel {
    public String videoURL;
    public String placeholderImage;
    public String title;
    public int appid;
    public String fileid;

    public List<VideoPlayerURL> multiVideoURLs;// 多码点的url
    /**
     * Meant to index into multiVideoURLs. Nothing here checks it against the list size.
     */
    public int playDefaultIndex; // 多码点url 默认播放的index
    public int duration; // 视频时长

    public static class VideoPlayerURL {
        public VideoPlayerURL() {
        }

        /**
         * The title names the quality level, and url is the stream for that level.
         */
        public VideoPlayerURL(String title, String url) {
            this.title = title;
            this.url = url;
        }

        @Override
        public String toString() {
            return "SuperPlayerUrl{" +
                    "title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }

        public String title; // 清晰度名称，如高清、标清、FHD、HD、SD
        public String url;// 视频地址
    }
}
