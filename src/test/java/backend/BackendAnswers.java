package backend;

import com.garlara.cn.AppTestSupport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test helper: gives the next request to a route of the backend stand-in another answer. */
public final class BackendAnswers {

    /** The "page" of the two requests that the last failNext watched, in order. */
    public static final List<String> pages = new CopyOnWriteArrayList<>();

    private BackendAnswers() {
    }

    /** The route's next request fails; the one after it is answered as usual. */
    public static void failNext(String route) {
        Backend b = AppTestSupport.server;
        Backend.Handler usual = b.routes.get(route);
        pages.clear();
        b.routes.put(route, r -> {
            pages.add(r.params.get("page"));
            if (pages.size() == 1) throw new Backend.Fail(500, "网络异常");
            b.routes.put(route, usual);
            return usual.handle(r);
        });
    }

    /** The route's next request succeeds with no data. */
    public static void noDataNext(String route) {
        Backend b = AppTestSupport.server;
        Backend.Handler usual = b.routes.get(route);
        b.routes.put(route, r -> {
            b.routes.put(route, usual);
            return null;
        });
    }
}
