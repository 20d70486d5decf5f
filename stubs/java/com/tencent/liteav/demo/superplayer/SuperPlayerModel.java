// Stand-in for Tencent SuperPlayer's SuperPlayerModel (com.tencent.liteav.demo.superplayer): what to
// play, a title and one URL per quality, playDefaultIndex choosing the one to start with.
package com.tencent.liteav.demo.superplayer;

import java.util.List;

public class SuperPlayerModel {
    public String title;
    public List<SuperPlayerURL> multiURLs;
    public int playDefaultIndex;

    public static class SuperPlayerURL {
        public String url;
        public String qualityName;

        public SuperPlayerURL(String url, String qualityName) {
            this.url = url;
            this.qualityName = qualityName;
        }
    }
}
