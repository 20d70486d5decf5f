/*
 * Part of the backend stand-in (see Backend.java): the TV and radio tabs' lists and the radio
 * programmes' audio details, over the items of tv.json and radio.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class TvRadioApi {

    private TvRadioApi() {
    }

    static void register(Backend b) {
        b.routes.put("special-manage/get-tv-radio", r -> tvRadio(b, r));
        b.routes.put("news-manage/get-audio-details", r -> audioDetails(b, r));
    }

    /** "television" or "broadcasting": the category title and a page (by `page`) of the items of that channel. */
    private static Object tvRadio(Backend b, Backend.Req r) {
        String p = r.params.get("parameter");
        JsonObject categories = b.data.getAsJsonObject("tvRadio");
        if (p == null || !categories.has(p)) throw new Backend.Fail(400, "不支持的栏目参数：" + p);
        JsonArray matching = new JsonArray();
        for (JsonElement item : ItemsApi.items(b)) {
            if (p.equals(ItemsApi.field(item, "channelid"))) matching.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("category", categories.get(p));
        o.add("data", ItemsApi.page(matching, ItemsApi.page(r)));
        return o;
    }

    /** A radio programme by `id`, its audio files taken from the item's news_movie_uir. */
    private static Object audioDetails(Backend b, Backend.Req r) {
        JsonObject item = ItemsApi.find(b, r.params.get("id"));
        if (!"broadcasting".equals(ItemsApi.field(item, "channelid"))) {
            throw new Backend.Fail(404, "电台不存在：" + r.params.get("id"));
        }
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "thumbnail", "created_at", "content"}) o.add(k, item.get(k));
        JsonArray audio = new JsonArray();
        for (JsonElement m : item.getAsJsonArray("news_movie_uir")) {
            JsonObject a = new JsonObject();
            a.add("file", m.getAsJsonObject().get("file"));
            a.add("describe", m.getAsJsonObject().get("describe"));
            audio.add(a);
        }
        o.add("audio", audio);
        return o;
    }
}
