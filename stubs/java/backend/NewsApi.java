/*
 * Part of the backend stand-in (see Backend.java): the news tab's endpoints over the data in
 * news.json: a channel's banners, a special topic with its articles, and the search over all items.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class NewsApi {

    private NewsApi() {
    }

    static void register(Backend b) {
        b.routes.put("news-manage/banner-list", r -> banners(b, r));
        b.routes.put("news-manage/specia-list", r -> special(b, r));
        b.routes.put("search-manage/search", r -> search(b, r));
    }

    /** type 2: the banners of the channel id; none when it has no banners. */
    private static Object banners(Backend b, Backend.Req r) {
        JsonObject all = b.data.getAsJsonObject("banners");
        String id = r.params.get("id");
        if (!"2".equals(r.params.get("type"))) throw new Backend.Fail(400, "不支持的类型：" + r.params.get("type"));
        return all != null && id != null && all.has(id) ? all.get(id) : new JsonArray();
    }

    /** The special topic id: its head (category) and the articles of that category (not the rows that link to it). */
    private static Object special(Backend b, Backend.Req r) {
        String id = r.params.get("id");
        JsonObject heads = b.data.getAsJsonObject("topics");
        if (heads == null || id == null || !heads.has(id)) throw new Backend.Fail(404, "专题不存在：" + id);
        JsonArray data = new JsonArray();
        for (JsonElement item : ItemsApi.items(b)) {
            if (id.equals(ItemsApi.field(item, "catid")) && !"11".equals(ItemsApi.field(item, "news_type_id"))) data.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("category", heads.get(id));
        o.add("data", data);
        return o;
    }

    /** The items whose title or content contains the text, of every type. */
    private static Object search(Backend b, Backend.Req r) {
        String text = r.params.get("content");
        if (text == null || text.trim().isEmpty()) throw new Backend.Fail(400, "请输入搜索内容");
        JsonArray found = new JsonArray();
        for (JsonElement item : ItemsApi.items(b)) {
            String title = ItemsApi.field(item, "title"), content = ItemsApi.field(item, "content");
            if ((title != null && title.contains(text)) || (content != null && content.contains(text))) found.add(item);
        }
        return found;
    }
}
