/*
 * Part of the backend stand-in (see Backend.java): the endpoints over the items that every area's
 * data file lists under "items" (NewsListRes-shaped objects with unique ids): lists by channel or
 * category, detail, related items, and the per-user video positions.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ItemsApi {

    static final int PAGE_SIZE = 5;

    private ItemsApi() {
    }

    static void register(Backend b) {
        Map<String, String> positions = new ConcurrentHashMap<>();
        b.routes.put("news-manage/article-list", r -> list(b, r));
        b.routes.put("news-manage/article-detail", r -> find(b, r.params.get("id")));
        b.routes.put("news-manage/related", r -> related(b, r));
        b.routes.put("video-manage/get-positioning", r -> {
            Map<String, String> o = new LinkedHashMap<>();
            o.put("time", positions.getOrDefault(positionKey(r), "0"));
            return o;
        });
        b.routes.put("video-manage/positioning", r -> {
            positions.put(positionKey(r), r.params.get("time"));
            return null;
        });
    }

    private static String positionKey(Backend.Req r) {
        return r.token + "|" + r.params.get("news_id") + "|" + r.params.get("file");
    }

    static JsonArray items(Backend b) {
        JsonArray items = b.data.getAsJsonArray("items");
        return items == null ? new JsonArray() : items;
    }

    static String field(JsonElement item, String name) {
        JsonElement v = item.getAsJsonObject().get(name);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    static JsonObject find(Backend b, String id) {
        for (JsonElement item : items(b)) {
            if (id != null && id.equals(field(item, "id"))) return item.getAsJsonObject();
        }
        throw new Backend.Fail(404, "内容不存在：" + id);
    }

    /** type 1: a channel's items (channelid); type 2: a category's items (catid), of news_type when given. */
    private static Object list(Backend b, Backend.Req r) {
        String type = r.params.get("type"), id = r.params.get("id"), newsType = r.params.get("news_type");
        String key = "1".equals(type) ? "channelid" : "catid";
        JsonArray matching = new JsonArray();
        for (JsonElement item : items(b)) {
            if (id != null && id.equals(field(item, key))
                    && (newsType == null || newsType.equals(field(item, "news_type_id")))) matching.add(item);
        }
        int page = page(r);
        JsonObject info = new JsonObject();
        info.add("category", head(b, "categories", id));
        info.add("special", page == 1 ? head(b, "specials", id) : null);
        info.add("data", page(matching, page));
        return info;
    }

    /** The request's page number, from 1. */
    static int page(Backend.Req r) {
        return r.params.containsKey("page") ? Integer.parseInt(r.params.get("page")) : 1;
    }

    /** One page of the items, PAGE_SIZE to a page. */
    static JsonArray page(JsonArray items, int page) {
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, items.size()); i++) data.add(items.get(i));
        return data;
    }

    private static JsonElement head(Backend b, String key, String id) {
        JsonObject heads = b.data.getAsJsonObject(key);
        return heads == null || id == null ? null : heads.get(id);
    }

    /** The other items of the same channel and category as the given one. */
    private static Object related(Backend b, Backend.Req r) {
        JsonObject item = find(b, r.params.get("id"));
        JsonArray related = new JsonArray();
        for (JsonElement other : items(b)) {
            if (other != item && java.util.Objects.equals(field(other, "channelid"), field(item, "channelid"))
                    && java.util.Objects.equals(field(other, "catid"), field(item, "catid")) && related.size() < PAGE_SIZE) {
                related.add(other);
            }
        }
        return related;
    }
}
