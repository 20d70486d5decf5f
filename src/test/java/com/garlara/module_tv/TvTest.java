package com.garlara.module_tv;

import static com.garlara.cn.AppTestSupport.launch;
import static com.garlara.cn.AppTestSupport.nextStarted;
import static com.garlara.cn.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlara.cn.AppTestSupport;
import com.garlara.module_tv.activity.TvActivity;
import com.garlara.module_tv.activity.TvVideoInfoActivity;
import com.jalromex.module_base.base_api.res_data.Collect;
import com.jalromex.module_base.base_api.res_data.NewsListRes;
import com.jalromex.module_base.base_api.res_data.UserInfo;
import com.jalromex.module_base.BaseApplication;
import com.jalromex.module_base.base_util.HeadParamsUtil;
import com.jalromex.module_base.database.MMkvHelper;
import com.jalromex.module_base.update.CollectUtil;
import com.jalromex.module_base.video.NewsVideoInfoActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The TV tab and the TV video screen on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TvTest {

    private String base;

    @Before
    public void setUp() {
        base = AppTestSupport.backend();
    }

    @After
    public void tearDown() {
        HeadParamsUtil.logout();
    }

    public static void clickRow(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts a refresh or load-more once the layout is idle and waits until it has finished. */
    public static void pull(SmartRefreshLayout refresh, BooleanSupplier start) {
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertTrue(start.getAsBoolean());
        waitFor(() -> refresh.getState() == RefreshState.None);
    }

    public static int rows(Activity a, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void tvTabPagesChannelsAndOpensTheVideoScreen() {
        TvActivity a = Robolectric.buildActivity(TvActivity.class).setup().get();
        waitFor(() -> rows(a, R.id.recyclerView) == 5);
        assertEquals("电视频道", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        SmartRefreshLayout refresh = a.findViewById(R.id.smartRefreshLayout);
        pull(refresh, refresh::autoLoadMore);
        assertEquals(7, rows(a, R.id.recyclerView));
        // The third page is empty: no more data, so load-more no longer starts.
        pull(refresh, refresh::autoLoadMore);
        assertEquals(7, rows(a, R.id.recyclerView));
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertFalse(refresh.autoLoadMore());
        pull(refresh, refresh::autoRefresh);
        assertEquals(5, rows(a, R.id.recyclerView));

        clickRow(a.findViewById(R.id.recyclerView), 1);
        Intent next = nextStarted();
        assertEquals(TvVideoInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2002", next.getStringExtra("id"));
    }

    @Test
    public void videoScreenPlaysTheItemSwitchesProgrammesOpensRelatedAndCollects() throws Exception {
        TvVideoInfoActivity a = launch(new Intent(BaseApplication.getInstance(), TvVideoInfoActivity.class)
                .setComponent(new android.content.ComponentName(BaseApplication.getInstance(), TvVideoInfoActivity.class))
                .putExtra("id", "2001"));
        SuperPlayerView player = a.findViewById(com.jalromex.module_base.R.id.superVodPlayerView1);
        waitFor(() -> player.getPlayerModel() != null && rows(a, com.jalromex.module_base.R.id.recommend_recycler_view) > 0);
        assertEquals("新闻联播", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("电视台", ((TextView) a.findViewById(R.id.tv_tips)).getText().toString());
        SuperPlayerModel model = player.getPlayerModel();
        assertEquals(2, model.multiURLs.size());
        assertEquals(base + "/files/tv2001_hd.mp4", model.multiURLs.get(0).url);
        assertEquals("标清", model.multiURLs.get(1).qualityName);
        assertEquals(1, model.playDefaultIndex);

        assertEquals(2, rows(a, R.id.recyclerView));
        clickRow(a.findViewById(R.id.recyclerView), 1);
        assertEquals(base + "/files/tv2001b_sd.mp4", player.getPlayerModel().multiURLs.get(0).url);
        assertEquals("新闻联播 下半场", player.getPlayerModel().title);

        assertEquals(5, rows(a, com.jalromex.module_base.R.id.recommend_recycler_view));
        clickRow(a.findViewById(com.jalromex.module_base.R.id.recommend_recycler_view), 0);
        Intent next = nextStarted();
        assertEquals(NewsVideoInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2002", next.getStringExtra("id"));

        TextView collect = a.findViewById(R.id.dtv_collect);
        NewsListRes item = new NewsListRes();
        item.setId("2001");
        assertFalse(CollectUtil.getInstance().isSave(Collect.NEWS_VIDEO, item));
        collect.performClick();
        assertEquals("已收藏", collect.getText().toString());
        assertTrue(CollectUtil.getInstance().isSave(Collect.NEWS_VIDEO, item));
        collect.performClick();
        assertEquals("收藏", collect.getText().toString());
        assertFalse(CollectUtil.getInstance().isSave(Collect.NEWS_VIDEO, item));
    }

    @Test
    public void unknownItemShowsTheServersMessage() throws Exception {
        TvVideoInfoActivity a = launch(new Intent().setComponent(
                new android.content.ComponentName(BaseApplication.getInstance(), TvVideoInfoActivity.class)).putExtra("id", "2999"));
        View empty = a.findViewById(com.jalromex.module_base.R.id.emptView);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("内容不存在：2999",
                ((TextView) empty.findViewById(com.jalromex.module_base.R.id.tv_empty)).getText().toString());
        assertNull(((SuperPlayerView) a.findViewById(com.jalromex.module_base.R.id.superVodPlayerView1)).getPlayerModel());
    }

    @Test
    public void positionReportedOnCloseIsWhereTheNextOpeningStarts() {
        UserInfo user = BaseApplication.getInstance().getUserInfo();
        user.setToken("tv-position-user");
        MMkvHelper.getInstance().saveUserInfo(user);
        Intent intent = new Intent().setComponent(new android.content.ComponentName(BaseApplication.getInstance(),
                TvVideoInfoActivity.class)).putExtra("id", "2003");

        ActivityController<TvVideoInfoActivity> first = Robolectric.buildActivity(TvVideoInfoActivity.class, intent).setup();
        SuperPlayerView player = first.get().findViewById(com.jalromex.module_base.R.id.superVodPlayerView1);
        waitFor(() -> player.getPlayerModel() != null);
        assertEquals(0, player.getCurrentSeek());
        // Watched up to 42 s.
        player.setRecordStartTime(42);
        player.playWithModel(player.getPlayerModel());
        first.pause().stop().destroy();

        // The report goes out from onDestroy; wait until the backend has it.
        waitFor(() -> storedPosition("2003", base + "/files/tv2003.mp4").contains("\"time\":\"42\""));

        ActivityController<TvVideoInfoActivity> again = Robolectric.buildActivity(TvVideoInfoActivity.class, intent).setup();
        SuperPlayerView player2 = again.get().findViewById(com.jalromex.module_base.R.id.superVodPlayerView1);
        waitFor(() -> player2.getPlayerModel() != null);
        assertEquals(42, player2.getCurrentSeek());
    }

    private String storedPosition(String newsId, String file) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(base
                    + "/index.php/v1/video-manage/get-positioning?news_id=" + newsId + "&file="
                    + java.net.URLEncoder.encode(file, "UTF-8")).openConnection();
            c.setRequestProperty("token", "tv-position-user");
            try (java.io.InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
