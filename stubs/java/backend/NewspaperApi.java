/*
 * Part of the backend stand-in (see Backend.java): video details (news-manage/get-video-details),
 * built from an item of any area's data: its text fields and its videos (news_movie_uir, each with
 * its transcodings) as "movie".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class NewspaperApi {

    private static final String[] FIELDS = {"id", "title", "author", "content", "thumbnail", "created_at",
            "click_number", "copyfrom", "yes_no_islink", "islink"};

    private NewspaperApi() {
    }

    static void register(Backend b) {
        b.routes.put("news-manage/get-video-details", r -> {
            JsonObject item = ItemsApi.find(b, r.params.get("id"));
            JsonObject details = new JsonObject();
            for (String f : FIELDS) {
                if (item.has(f)) details.add(f, item.get(f));
            }
            details.add("movie", item.has("news_movie_uir") ? item.get("news_movie_uir") : new JsonArray());
            return Backend.resolve(details, r);
        });
    }
}
