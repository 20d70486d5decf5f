/*
 * Checks the TV channel list's paging, end of data and refresh. It also checks the TV video
 * screen: its player setup, switching programmes, opening related items and collecting. A detail
 * answer for an unknown item, or one without data, must show the empty view. A playback position
 * reported when the screen closes must be where it starts the next time. Screens load from the
 * backend set up in setUp, and the logged-in state set by login is undone after every test through
 * HeadParamsUtil.logout.
 */
package com.garlara.module_tv;

import static com.garlara.cn.AppTestSupport.clickRow;
import static com.garlara.cn.AppTestSupport.launch;
import static com.garlara.cn.AppTestSupport.login;
import static com.garlara.cn.AppTestSupport.pull;
import static com.garlara.cn.AppTestSupport.rows;
import static com.garlara.cn.AppTestSupport.started;
import static com.garlara.cn.AppTestSupport.waitFor;
import static com.garlara.cn.AppTestSupport.waitForStoredPosition;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlara.cn.AppTestSupport;
import com.garlara.module_tv.activity.TvActivity;
import com.garlara.module_tv.activity.TvVideoInfoActivity;
import com.jalromex.module_base.base_api.res_data.Collect;
import com.jalromex.module_base.base_api.res_data.NewsListRes;
import com.jalromex.module_base.BaseApplication;
import com.jalromex.module_base.base_util.HeadParamsUtil;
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

import backend.BackendAnswers;

/** The TV tab and the TV video screen on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TvTest {

    /**
     * The backend's base address, used to build the expected video addresses.
     */
    private String base;

    @Before
    public void setUp() {
        base = AppTestSupport.backend();
    }

    @After
    public void tearDown() {
        HeadParamsUtil.logout();
    }

    @Test
    public void tvTabPagesChannelsAndOpensTheVideoScreen() {
        // Recreated, as on rotation, it keeps one list.
        TvActivity a = Robolectric.buildActivity(TvActivity.class).setup().recreate().get();
        // One child in the frame after recreate means the list fragment was not added a second
        // time.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.frameLayout)).getChildCount());
        waitFor(() -> rows(a, R.id.recyclerView) == 5);
        assertEquals("电视频道", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        SmartRefreshLayout refresh = a.findViewById(R.id.smartRefreshLayout);
        // Page two adds two rows: 5 + 2 = 7.
        pull(refresh, refresh::autoLoadMore);
        assertEquals(7, rows(a, R.id.recyclerView));
        // The third page is empty: no more data, so load-more no longer starts.
        pull(refresh, refresh::autoLoadMore);
        assertEquals(7, rows(a, R.id.recyclerView));
        // Waits for the layout to settle, so that the false from autoLoadMore reflects the
        // no-more-data state and not a load still running.
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertFalse(refresh.autoLoadMore());
        // A refresh goes back to page one, so the list shows five rows again.
        pull(refresh, refresh::autoRefresh);
        assertEquals(5, rows(a, R.id.recyclerView));

        clickRow(a.findViewById(R.id.recyclerView), 1);
        // Row 1 sends its id, 2002, to the video screen.
        assertEquals("2002", started(TvVideoInfoActivity.class).getStringExtra("id"));
    }

    @Test
    public void videoScreenPlaysTheItemSwitchesProgrammesOpensRelatedAndCollects() throws Exception {
        TvVideoInfoActivity a = launch(new Intent(BaseApplication.getInstance(), TvVideoInfoActivity.class)
                .putExtra("id", "2001"));
        SuperPlayerView player = a.findViewById(com.jalromex.module_base.R.id.superVodPlayerView1);
        // The player model and the related list load separately, so the wait covers both.
        waitFor(() -> player.getPlayerModel() != null && rows(a, com.jalromex.module_base.R.id.recommend_recycler_view) > 0);
        assertEquals("新闻联播", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("电视台", ((TextView) a.findViewById(R.id.tv_tips)).getText().toString());
        SuperPlayerModel model = player.getPlayerModel();
        // The item has two qualities. The first address is the HD file, and default index 1
        // selects the second entry, which has the other quality label.
        assertEquals(2, model.multiURLs.size());
        assertEquals(base + "/files/tv2001_hd.mp4", model.multiURLs.get(0).url);
        assertEquals("标清", model.multiURLs.get(1).qualityName);
        assertEquals(1, model.playDefaultIndex);

        // The item has two programmes. Clicking row 1 replaces the player's model with that
        // programme's file and title.
        assertEquals(2, rows(a, R.id.recyclerView));
        clickRow(a.findViewById(R.id.recyclerView), 1);
        assertEquals(base + "/files/tv2001b_sd.mp4", player.getPlayerModel().multiURLs.get(0).url);
        assertEquals("新闻联播 下半场", player.getPlayerModel().title);

        // There are five related items; row 0 opens the general news video screen with id 2002.
        assertEquals(5, rows(a, com.jalromex.module_base.R.id.recommend_recycler_view));
        clickRow(a.findViewById(com.jalromex.module_base.R.id.recommend_recycler_view), 0);
        assertEquals("2002", started(NewsVideoInfoActivity.class).getStringExtra("id"));

        TextView collect = a.findViewById(R.id.dtv_collect);
        NewsListRes item = new NewsListRes();
        item.setId("2001");
        // The item starts uncollected. Each click toggles both the label and the stored
        // collection.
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
        // No model was set, so nothing plays.
        assertNull(((SuperPlayerView) a.findViewById(com.jalromex.module_base.R.id.superVodPlayerView1)).getPlayerModel());

        // An answer without data shows the empty view too.
        BackendAnswers.noDataNext("news-manage/article-detail");
        // The next detail answer has no data, so even the known id 2001 shows the empty view.
        TvVideoInfoActivity none = launch(new Intent(BaseApplication.getInstance(), TvVideoInfoActivity.class).putExtra("id", "2001"));
        waitFor(() -> none.findViewById(com.jalromex.module_base.R.id.emptView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void positionReportedOnCloseIsWhereTheNextOpeningStarts() {
        // Logs in, so the position is stored for this user and read back for the same user.
        login("tv-position-user");
        Intent intent = new Intent().setComponent(new android.content.ComponentName(BaseApplication.getInstance(),
                TvVideoInfoActivity.class)).putExtra("id", "2003");

        ActivityController<TvVideoInfoActivity> first = Robolectric.buildActivity(TvVideoInfoActivity.class, intent).setup();
        SuperPlayerView player = first.get().findViewById(com.jalromex.module_base.R.id.superVodPlayerView1);
        waitFor(() -> player.getPlayerModel() != null);
        // The first opening starts at position 0.
        assertEquals(0, player.getCurrentSeek());
        // Watched up to 42 s.
        player.setRecordStartTime(42);
        // Playing again from 42 gives the screen the position it reports when it closes.
        player.playWithModel(player.getPlayerModel());
        // Destroying the screen sends the report.
        first.pause().stop().destroy();

        // The report goes out from onDestroy; wait until the backend has it.
        waitForStoredPosition(base, "tv-position-user", "2003", base + "/files/tv2003.mp4", 42);

        // A new screen for the same item picks up the stored position, so playback starts at 42.
        ActivityController<TvVideoInfoActivity> again = Robolectric.buildActivity(TvVideoInfoActivity.class, intent).setup();
        SuperPlayerView player2 = again.get().findViewById(com.jalromex.module_base.R.id.superVodPlayerView1);
        waitFor(() -> player2.getPlayerModel() != null);
        assertEquals(42, player2.getCurrentSeek());
    }
}
