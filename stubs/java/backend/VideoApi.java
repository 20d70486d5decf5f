/*
 * Part of the backend stand-in (see Backend.java): the video details endpoint, answered from any
 * area's item (VideoInfoEntity-shaped: the item's fields with its news_movie_uir as "movie").
 */
package backend;

import com.google.gson.JsonObject;

final class VideoApi {

    private VideoApi() {
    }

    static void register(Backend b) {
        b.routes.put("news-manage/get-video-details", r -> {
            JsonObject info = ItemsApi.find(b, r.params.get("id")).deepCopy();
            info.add("movie", info.remove("news_movie_uir"));
            return info;
        });
    }
}
