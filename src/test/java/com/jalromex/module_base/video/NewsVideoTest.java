/*
 * Drives the news video screen (NewsVideoInfoActivity) and the live screen (JzLiveActivity) end to
 * end against the test backend, starting each with a news id the way the news list does. open
 * builds and resumes a screen. openRelated clicks a row in the related list and returns the intent
 * that click started. assertOpens checks which screen and id that intent targets. The tests cover
 * player setup, related navigation, favourites, lifecycle, playback position, web-linked videos
 * and the retry view. Some swap U.BASE_URL to a failing server or to goneContentServer to force
 * errors, then restore the backend's base.
 */
package com.jalromex.module_base.video;

import static com.garlara.cn.AppTestSupport.login;
import static com.garlara.cn.AppTestSupport.nextStarted;
import static com.garlara.cn.AppTestSupport.text;
import static com.garlara.cn.AppTestSupport.waitFor;
import static com.garlara.cn.AppTestSupport.waitForStoredPosition;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlara.cn.AppTestSupport;
import com.garlara.module_webview.fragment.WebViewFragment;
import com.jalromex.module_base.R;
import com.jalromex.module_base.base_api.res_data.Collect;
import com.jalromex.module_base.base_api.res_data.NewsListRes;
import com.jalromex.module_base.update.CollectUtil;
import com.jalromex.module_network.constrant.U;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The news video and live screens, opened with the "id" of a news row as the news list does. */
@RunWith(RobolectricTestRunner.class)
public class NewsVideoTest {

    /**
     * setup() runs create, start and resume. The controller is returned so that tests can pause,
     * stop, destroy or deliver a new intent later.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> type, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", id);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Taps the related row of the given item and returns the intent it started. */
    private static Intent openRelated(Activity a, String itemId) {
        // Waits for both adapter items and laid-out children, because
        // findViewHolderForAdapterPosition finds only attached holders. Otherwise the click below
        // would fail on null.
        RecyclerView list = a.findViewById(R.id.recommend_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            // Rows are matched by the id of their NewsListRes, not by their position, so the test
            // does not depend on the order the backend returns.
            if (itemId.equals(((NewsListRes) rows.get(i)).getId())) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                // The click is expected to start an activity, and nextStarted returns the intent
                // it started.
                return nextStarted();
            }
        }
        throw new AssertionError("no related row " + itemId);
    }

    /**
     * Compares the target class by name and the "id" extra. Together these show which screen would
     * open and for which item.
     */
    private static void assertOpens(Intent intent, Class<?> screen, String id) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
    }

    /**
     * Expects three transcodings, with the first marked high definition and playDefaultIndex on
     * the standard one. Playback starts from 0. The screen shows the title and a source line, and
     * related rows and the collect toggle both work.
     */
    @Test
    public void newsVideoPlaysItsTranscodingsFromTheStandardOneListsRelatedAndCollects() {
        AppTestSupport.backend();
        NewsVideoInfoActivity a = open(NewsVideoInfoActivity.class, "1001").get();
        SuperPlayerView player = a.findViewById(R.id.superVodPlayerView1);
        waitFor(() -> player.getPlayerModel() != null);
        SuperPlayerModel model = player.getPlayerModel();
        assertEquals(3, model.multiURLs.size());
        assertEquals("超清", model.multiURLs.get(0).qualityName);
        assertTrue(model.multiURLs.get(0).url.endsWith("/files/run_hd.mp4"));
        assertEquals("标清", model.multiURLs.get(model.playDefaultIndex).qualityName);
        assertTrue(model.multiURLs.get(model.playDefaultIndex).url.endsWith("/files/run_sd.mp4"));
        assertEquals(0, player.getCurrentSeek());
        assertEquals("城市夜跑季开跑", text(a, R.id.tv_title));
        // Formats the same epoch milliseconds with the default locale and time zone, so the
        // expected text matches the app's output on any machine.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(1700000000000L));
        assertEquals("视频部  " + time, text(a, R.id.tv_course));

        // Related rows open different screens: item 1003 goes to the live screen and 1002 to the
        // video screen.
        assertOpens(openRelated(a, "1003"), JzLiveActivity.class, "1003");
        assertOpens(openRelated(a, "1002"), NewsVideoInfoActivity.class, "1002");

        assertEquals("收藏", text(a, R.id.dtv_collect));
        a.findViewById(R.id.dtv_collect).performClick();
        assertEquals("已收藏", text(a, R.id.dtv_collect));
        // A second screen for the same id must read the saved state from CollectUtil. It waits for
        // the collect view to become visible before reading its text.
        NewsVideoInfoActivity again = open(NewsVideoInfoActivity.class, "1001").get();
        waitFor(() -> again.findViewById(R.id.dtv_collect).getVisibility() == View.VISIBLE);
        assertEquals("已收藏", text(again, R.id.dtv_collect));
        again.findViewById(R.id.dtv_collect).performClick();
        assertEquals("收藏", text(again, R.id.dtv_collect));
        // Removing the favourite on the second screen leaves no news videos saved.
        assertTrue(CollectUtil.getInstance().getCollectData(Collect.NEWS_VIDEO).isEmpty());
    }

    /**
     * Expects one live stream URL. The player pauses and resumes with the activity. The related
     * row goes to the video screen, the favourite is stored under NEWS_LIVE, and the player model
     * is cleared when the screen is destroyed.
     */
    @Test
    public void liveStreamPlaysFollowsTheActivityOpensRelatedAndCollects() {
        AppTestSupport.backend();
        ActivityController<JzLiveActivity> live = open(JzLiveActivity.class, "1003");
        JzLiveActivity a = live.get();
        SuperPlayerView player = a.findViewById(R.id.superVodPlayerView);
        waitFor(() -> player.getPlayerModel() != null);
        SuperPlayerModel model = player.getPlayerModel();
        assertEquals(1, model.multiURLs.size());
        assertTrue(model.multiURLs.get(0).url.endsWith("/files/live.m3u8"));
        assertEquals("跨年晚会直播", text(a, R.id.tv_title));
        assertEquals("直播间", text(a, R.id.tv_tips));

        // Checks the player state straight after each lifecycle call, so the screen has to forward
        // pause and resume at once.
        live.pause();
        assertEquals(SuperPlayerDef.PlayerState.PAUSE, player.getPlayerState());
        live.resume();
        assertEquals(SuperPlayerDef.PlayerState.PLAYING, player.getPlayerState());

        assertOpens(openRelated(a, "1001"), NewsVideoInfoActivity.class, "1001");

        a.findViewById(R.id.dtv_collect).performClick();
        assertEquals("已收藏", text(a, R.id.dtv_collect));
        assertEquals("1003", CollectUtil.getInstance().getCollectData(Collect.NEWS_LIVE).get(0).getId());

        live.pause().stop().destroy();
        assertNull(player.getPlayerModel());
    }

    /**
     * Logs a user in and sets a recorded time on the player. Destroying the screen must then
     * report that position, which waitForStoredPosition checks with the user, item id, URL and
     * seconds. Reopening the same item must start there. An item reached through a related row
     * must keep a separate position.
     */
    @Test
    public void positionReportedOnLeavingIsTheStartPositionNextTime() throws Exception {
        String base = AppTestSupport.backend();
        login("web-position-user");
        ActivityController<NewsVideoInfoActivity> first = open(NewsVideoInfoActivity.class, "1001");
        SuperPlayerView player = first.get().findViewById(R.id.superVodPlayerView1);
        waitFor(() -> player.getPlayerModel() != null);
        assertEquals(0, player.getCurrentSeek());
        // The viewer watches up to 75 s.
        player.setRecordStartTime(75);
        // Replays the current model so that the recorded 75 s takes effect, standing in for the
        // viewer's watching.
        player.playWithModel(player.getPlayerModel());
        first.pause().stop().destroy();
        waitForStoredPosition(base, "web-position-user", "1001", base + "/files/run.mp4", 75);

        ActivityController<NewsVideoInfoActivity> next = open(NewsVideoInfoActivity.class, "1001");
        SuperPlayerView nextPlayer = next.get().findViewById(R.id.superVodPlayerView1);
        waitFor(() -> nextPlayer.getPlayerModel() != null);
        assertEquals(75, nextPlayer.getCurrentSeek());

        // A related video reuses the screen; its position is its own.
        next.newIntent(openRelated(next.get(), "1005"));
        waitFor(() -> "夜跑训练营".equals(nextPlayer.getPlayerModel().title));
        assertEquals(0, nextPlayer.getCurrentSeek());
        nextPlayer.setRecordStartTime(47);
        nextPlayer.playWithModel(nextPlayer.getPlayerModel());
        next.pause().stop().destroy();
        waitForStoredPosition(base, "web-position-user", "1005", base + "/files/training.mp4", 47);
        // A fresh screen for 1005 must start at the 47 s stored for 1005, not at the 75 s stored
        // for 1001.
        SuperPlayerView related = open(NewsVideoInfoActivity.class, "1005").get().findViewById(R.id.superVodPlayerView1);
        waitFor(() -> related.getPlayerModel() != null);
        assertEquals(47, related.getCurrentSeek());
    }

    /**
     * Item 1002 is a linked video. Its page goes into a WebViewFragment in frameLayout, and the
     * player stays hidden with no model.
     */
    @Test
    public void linkedVideoShowsItsPageInTheWebFragmentInsteadOfThePlayer() {
        AppTestSupport.backend();
        ActivityController<NewsVideoInfoActivity> c = open(NewsVideoInfoActivity.class, "1002");
        NewsVideoInfoActivity a = c.get();
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.frameLayout) != null);
        Fragment web = a.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertTrue(web instanceof WebViewFragment);
        // Idling the main looper runs the fragment's pending work, so the WebView has loaded its
        // URL before the shadow is asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        String page = shadowOf((WebView) web.requireView().findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/files/video_link.html"));
        SuperPlayerView player = a.findViewById(R.id.superVodPlayerView1);
        assertEquals(View.GONE, player.getVisibility());
        assertNull(player.getPlayerModel());

        // Loaded again on the same screen, the page takes the place of the first one.
        c.newIntent(new Intent(a, NewsVideoInfoActivity.class).putExtra("id", "1002"));
        // The old fragment reference stands in as the marker: the wait ends once a different
        // fragment sits in frameLayout, and the old one must then be detached.
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.frameLayout) != web);
        assertFalse(web.isAdded());
    }

    /** A server that answers every request as the app's server does for content that is gone: an item without id. */
    private static String goneContentServer() throws Exception {
        // Port 0 lets the system pick a free port on the loopback interface.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            // HTTP status and the JSON code are both 200, so the request itself succeeds. Only the
            // empty id in the data marks the item as unusable.
            byte[] body = "{\"code\":200,\"message\":\"内容已下线\",\"data\":{\"id\":\"\"}}".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            // The body length is sent as the Content-Length before the body is written.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // Returns the base URL in the form the app expects, built from the port actually bound.
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    @Test
    public void failedDetailsShowTheRetryViewAndRetryLoadsTheItemShown() throws Exception {
        String base = AppTestSupport.backend();
        U.BASE_URL = "http://127.0.0.1:1";
        ActivityController<NewsVideoInfoActivity> video = open(NewsVideoInfoActivity.class, "1001");
        NewsVideoInfoActivity a = video.get();
        View empty = a.findViewById(R.id.emptView);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        View retry = empty.findViewById(R.id.tv_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());

        U.BASE_URL = base;
        retry.performClick();
        SuperPlayerView player = a.findViewById(R.id.superVodPlayerView1);
        waitFor(() -> player.getPlayerModel() != null);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("城市夜跑季开跑", text(a, R.id.tv_title));

        // A related video that fails to load retries itself, not the first one.
        Intent related = openRelated(a, "1005");
        U.BASE_URL = "http://127.0.0.1:1";
        video.newIntent(related);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        U.BASE_URL = base;
        retry.performClick();
        // The title expected here differs from item 1001's, which shows that retry reloaded 1005
        // and not the first item.
        waitFor(() -> "夜跑训练营第一课".equals(text(a, R.id.tv_title)));

        // So does a live item that reuses the live screen.
        ActivityController<JzLiveActivity> live = open(JzLiveActivity.class, "1003");
        View liveEmpty = live.get().findViewById(R.id.emptView);
        waitFor(() -> "跨年晚会直播".equals(text(live.get(), R.id.tv_title)));
        // The live screen loads 1003 through the real backend first. Item 103 then gets the
        // empty-id answer, which must also bring up the empty view.
        U.BASE_URL = goneContentServer();
        live.newIntent(new Intent(RuntimeEnvironment.getApplication(), JzLiveActivity.class).putExtra("id", "103"));
        waitFor(() -> liveEmpty.getVisibility() == View.VISIBLE);
        U.BASE_URL = base;
        liveEmpty.findViewById(R.id.tv_retry).performClick();
        // After retry with the real backend, the screen must show item 103's title.
        waitFor(() -> "新闻直播间".equals(text(live.get(), R.id.tv_title)));
        live.pause().stop().destroy();
    }
}
